// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
