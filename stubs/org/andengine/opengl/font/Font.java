// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.opengl.font;

public class Font {
	Font() {
	}

	public void load() {
	}
}
