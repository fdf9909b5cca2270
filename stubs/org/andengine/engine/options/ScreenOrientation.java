// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
