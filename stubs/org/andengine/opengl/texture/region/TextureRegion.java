// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
	private final String mAssetPath;
	private final float mWidth, mHeight;

	/**
	 * Holds only a path and size, not AndEngine's texture and texture coordinates.
	 */
	public TextureRegion(String pAssetPath, float pWidth, float pHeight) {
		mAssetPath = pAssetPath;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public String getAssetPath() {
		return mAssetPath;
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(mAssetPath, mWidth, mHeight);
	}
}
