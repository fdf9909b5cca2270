// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();

	/** The asset the region was made from, base path included, e.g. "gfx/next.png". */
	String getAssetPath();

	ITextureRegion deepCopy();
}
