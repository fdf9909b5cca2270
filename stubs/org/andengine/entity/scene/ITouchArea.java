// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** Whether the scene point lies within the area. */
	boolean contains(float pX, float pY);

	/** The scene point relative to the area. */
	float[] convertSceneToLocalCoordinates(float pX, float pY);

	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
