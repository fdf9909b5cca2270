// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene coordinates, with the view event it came from. */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final int mAction, mPointerID;
	private final float mX, mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(int pAction, float pX, float pY, int pPointerID, MotionEvent pMotionEvent) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mPointerID = pPointerID;
		mMotionEvent = pMotionEvent;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getPointerID() {
		return mPointerID;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
