// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls back once after its seconds, or with auto reset every interval (several times in a long tick). */
public class TimerHandler implements IUpdateHandler {
	private final float mSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mCallback;
	private float mElapsed;
	private boolean mFired;

	public TimerHandler(float pSeconds, ITimerCallback pCallback) {
		this(pSeconds, false, pCallback);
	}

	public TimerHandler(float pSeconds, boolean pAutoReset, ITimerCallback pCallback) {
		mSeconds = pSeconds;
		mAutoReset = pAutoReset;
		mCallback = pCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mElapsed += pSecondsElapsed;
		while (!mFired && mElapsed >= mSeconds) {
			mElapsed -= mSeconds;
			mFired = !mAutoReset;
			mCallback.onTimePassed(this);
			if (mSeconds <= 0) {
				break;
			}
		}
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mFired = false;
	}
}
