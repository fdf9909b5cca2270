// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one or two values from start to end over the duration; finished modifiers leave their entity. */
abstract class SpanModifier implements IEntityModifier {
	private final float mDuration;
	private final float[] mFromTo;
	private final IEntityModifierListener mListener;
	private float mElapsed;
	private boolean mStarted, mFinished;

	SpanModifier(float pDuration, IEntityModifierListener pListener, float... pFromTo) {
		mDuration = pDuration;
		mListener = pListener;
		mFromTo = pFromTo;
	}

	abstract void apply(IEntity pItem, float pA, float pB);

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		mElapsed = Math.min(mElapsed + pSecondsElapsed, mDuration);
		float p = mDuration > 0 ? mElapsed / mDuration : 1;
		float[] v = mFromTo;
		apply(pItem, v[0] + (v[1] - v[0]) * p, v.length > 2 ? v[2] + (v[3] - v[2]) * p : 0);
		if (mElapsed >= mDuration) {
			mFinished = true;
			pItem.unregisterEntityModifier(this);
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = false;
		mFinished = false;
	}
}
