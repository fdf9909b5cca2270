// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** The font file must exist. */
	public static Font createFromAsset(FontManager pFontManager, BitmapTextureAtlas pTexture, AssetManager pAssets, String pName, float pSize, boolean pAntiAlias, int pColor) {
		String path = sAssetBasePath + pName;
		try {
			pAssets.open(path).close();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load font \"" + path + "\"", e);
		}
		// The atlas, manager, size, anti-aliasing and colour are ignored, so the returned Font has
		// no glyphs, unlike AndEngine's.
		return new Font();
	}
}
