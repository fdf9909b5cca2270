// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;

/**
 * The root of an entity tree. A touch goes to the first registered area that holds the point and
 * takes it (registration order, or the reverse front to back), else to the scene touch listener.
 * With the binding switches on, the area or listener that took a touch keeps its later events.
 */
public class Scene extends Entity {
	private final SmartList<ITouchArea> mTouchAreas = new SmartList<>();
	private IOnSceneTouchListener mListener;
	private boolean mFrontToBack, mAreaBindingOnDown, mAreaBindingOnMove, mListenerBindingOnDown;
	private ITouchArea mBoundArea;
	private boolean mListenerBound;

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		if (mBoundArea == pTouchArea) {
			mBoundArea = null;
		}
		return mTouchAreas.remove(pTouchArea);
	}

	public SmartList<ITouchArea> getTouchAreas() {
		return mTouchAreas;
	}

	public void setTouchAreas(SmartList<ITouchArea> pTouchAreas) {
		ArrayList<ITouchArea> areas = new ArrayList<>(pTouchAreas);
		clearTouchAreas();
		mTouchAreas.addAll(areas);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
		mBoundArea = null;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		mListener = pListener;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		mFrontToBack = true;
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mAreaBindingOnDown = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
		mAreaBindingOnMove = pEnabled;
	}

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) {
		mListenerBindingOnDown = pEnabled;
	}

	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		int action = pEvent.getAction();
		boolean down = action == TouchEvent.ACTION_DOWN;
		boolean end = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;
		if (down) {
			mBoundArea = null;
			mListenerBound = false;
		} else if (mBoundArea != null) {
			ITouchArea area = mBoundArea;
			if (end) {
				mBoundArea = null;
			}
			return touch(area, pEvent);
		} else if (mListenerBound) {
			mListenerBound = !end;
			return mListener != null && mListener.onSceneTouchEvent(this, pEvent);
		}
		ArrayList<ITouchArea> areas = new ArrayList<>(mTouchAreas);
		if (mFrontToBack) {
			Collections.reverse(areas);
		}
		for (ITouchArea area : areas) {
			if (mTouchAreas.contains(area) && area.contains(pEvent.getX(), pEvent.getY()) && touch(area, pEvent)) {
				if (!end && (down && mAreaBindingOnDown || !down && mAreaBindingOnMove) && mTouchAreas.contains(area)) {
					mBoundArea = area;
				}
				return true;
			}
		}
		if (mListener != null && mListener.onSceneTouchEvent(this, pEvent)) {
			mListenerBound = down && mListenerBindingOnDown;
			return true;
		}
		return false;
	}

	private boolean touch(ITouchArea pArea, TouchEvent pEvent) {
		float[] local = pArea.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
		return pArea.onAreaTouched(pEvent, local[0], local[1]);
	}
}
