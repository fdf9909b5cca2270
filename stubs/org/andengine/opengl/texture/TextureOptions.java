// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.texture;

public enum TextureOptions {
	DEFAULT, BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
