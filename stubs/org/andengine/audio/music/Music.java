// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.audio.music;

/** Nothing is heard; only the playing and looping state is kept. */
public class Music {
	private boolean mPlaying, mLooping;

	Music() {
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void resume() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public boolean isLooping() {
		return mLooping;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
