// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Updates in fixed steps of 1/stepsPerSecond seconds, as many as the elapsed time holds. */
public class FixedStepEngine extends Engine {
	private final float mStep;
	private float mPending;

	public FixedStepEngine(EngineOptions pEngineOptions, int pStepsPerSecond) {
		super(pEngineOptions);
		mStep = 1f / pStepsPerSecond;
	}

	@Override
	protected void onTick(float pSecondsElapsed) {
		mPending += pSecondsElapsed;
		while (mPending >= mStep) {
			mPending -= mStep;
			onUpdate(mStep);
		}
	}
}
