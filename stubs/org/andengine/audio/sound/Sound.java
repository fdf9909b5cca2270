// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.audio.sound;

/** Nothing is heard. */
public class Sound {
	Sound() {
	}

	public void play() {
	}
}
