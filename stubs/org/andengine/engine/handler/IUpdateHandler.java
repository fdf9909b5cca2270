// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
