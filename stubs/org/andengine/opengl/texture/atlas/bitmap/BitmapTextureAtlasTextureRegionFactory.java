// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Regions take their size from the image file; a missing image fails at once. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pName, int pX, int pY) {
		return createFromAsset(pAtlas, pContext.getAssets(), pName, pX, pY);
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, AssetManager pAssets, String pName, int pX, int pY) {
		String path = sAssetBasePath + pName;
		// The atlas and pX and pY are ignored and nothing is placed in the atlas, unlike
		// AndEngine, which puts the bitmap at that position.
		int[] size = place(pAtlas, pAssets, path, pX, pY);
		return new TextureRegion(path, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pName, int pX, int pY, int pColumns, int pRows) {
		return createTiledFromAsset(pAtlas, pContext.getAssets(), pName, pX, pY, pColumns, pRows);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, AssetManager pAssets, String pName, int pX, int pY, int pColumns, int pRows) {
		String path = sAssetBasePath + pName;
		int[] size = place(pAtlas, pAssets, path, pX, pY);
		return new TiledTextureRegion(path, size[0], size[1], pColumns, pRows);
	}

	/** The size comes from the PNG's IHDR chunk: big-endian ints at bytes 16 and 20. */
	private static int[] place(BitmapTextureAtlas pAtlas, AssetManager pAssets, String pPath, int pX, int pY) {
		byte[] b = new byte[24];
		try (InputStream in = pAssets.open(pPath)) {
			for (int n = 0, r; n < b.length && (r = in.read(b, n, b.length - n)) > 0; n += r) {
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load asset \"" + pPath + "\"", e);
		}
		// Only a PNG gives its true size here, while AndEngine decodes any format that Android's
		// BitmapFactory reads, so a JPEG asset gets a wrong size in this stub.
		return new int[] {readInt(b, 16), readInt(b, 20)};
	}

	private static int readInt(byte[] pBytes, int pOffset) {
		return (pBytes[pOffset] & 0xff) << 24 | (pBytes[pOffset + 1] & 0xff) << 16 | (pBytes[pOffset + 2] & 0xff) << 8 | pBytes[pOffset + 3] & 0xff;
	}
}
