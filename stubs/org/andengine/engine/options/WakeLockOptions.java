// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
