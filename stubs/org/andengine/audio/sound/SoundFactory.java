// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Throws IOException when the asset does not exist. */
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pName) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pName).close();
		return new Sound();
	}
}
