// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Throws IOException when the asset does not exist. */
	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pName) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pName).close();
		return new Music();
	}
}
