// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

/** Feeds its forms without callbacks into the same creation sequence. */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {
	protected abstract void onCreateResources() throws Exception;

	protected abstract Scene onCreateScene() throws Exception;

	@Override
	public final void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		onCreateResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public final void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		pOnCreateSceneCallback.onCreateSceneFinished(onCreateScene());
	}

	@Override
	public final void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
}
