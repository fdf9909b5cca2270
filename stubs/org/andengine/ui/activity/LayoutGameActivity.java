// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/** Its content view is the layout of getLayoutID, holding the engine's view at getRenderSurfaceViewID. */
public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		RenderSurfaceView view = findViewById(getRenderSurfaceViewID());
		view.setEngine(mEngine);
	}
}
