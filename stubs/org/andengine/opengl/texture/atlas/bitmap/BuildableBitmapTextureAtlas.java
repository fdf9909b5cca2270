// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.texture.atlas.bitmap;

public class BuildableBitmapTextureAtlas {
}
