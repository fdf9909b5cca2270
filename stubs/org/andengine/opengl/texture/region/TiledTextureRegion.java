// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.texture.region;

/** A region cut into columns x rows tiles; its size is that of one tile. */
public class TiledTextureRegion extends TextureRegion {
	private final int mColumns, mRows;

	public TiledTextureRegion(String pAssetPath, float pWidth, float pHeight, int pColumns, int pRows) {
		super(pAssetPath, pWidth / pColumns, pHeight / pRows);
		mColumns = pColumns;
		mRows = pRows;
	}

	public int getTileCount() {
		return mColumns * mRows;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(getAssetPath(), getWidth() * mColumns, getHeight() * mRows, mColumns, mRows);
	}
}
