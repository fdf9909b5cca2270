// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/** Draws nothing; hands its touches to the engine, which maps them from the view's size onto the camera. */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setEngine(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine != null) {
			mEngine.onTouchEvent(pEvent, getWidth(), getHeight());
		}
		return true;
	}
}
