// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Reports a drag once it passes a small distance, then each move's distance, then the release.
 * Distances are in scene coordinates. A move of a gesture whose down it did not see starts the drag there.
 */
public class ScrollDetector {
	private static final float TRIGGER_DISTANCE = 10;
	private final IScrollDetectorListener mListener;
	private boolean mTracking, mScrolling;
	private float mLastX, mLastY;
	private long mDownTime;

	public ScrollDetector(IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public boolean onTouchEvent(TouchEvent pEvent) {
		int action = pEvent.getAction();
		float x = pEvent.getX(), y = pEvent.getY(), dx = x - mLastX, dy = y - mLastY;
		int id = pEvent.getPointerID();
		long downTime = pEvent.getMotionEvent() == null ? 0 : pEvent.getMotionEvent().getDownTime();
		if (action == TouchEvent.ACTION_DOWN || !mTracking || downTime != mDownTime) {
			mTracking = action == TouchEvent.ACTION_DOWN || action == TouchEvent.ACTION_MOVE;
			mScrolling = false;
			mDownTime = downTime;
		} else if (action == TouchEvent.ACTION_MOVE) {
			if (mScrolling) {
				mListener.onScroll(this, id, dx, dy);
			} else if (Math.abs(dx) >= TRIGGER_DISTANCE || Math.abs(dy) >= TRIGGER_DISTANCE) {
				mScrolling = true;
				mListener.onScrollStarted(this, id, dx, dy);
			} else {
				return true;
			}
		} else {
			mTracking = false;
			if (mScrolling) {
				mScrolling = false;
				mListener.onScrollFinished(this, id, dx, dy);
			}
			return true;
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
