// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Counts as on the hardware once loaded. */
public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private boolean mLoaded;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void load() {
		mLoaded = true;
	}

	public boolean isLoadedToHardware() {
		return mLoaded;
	}
}
