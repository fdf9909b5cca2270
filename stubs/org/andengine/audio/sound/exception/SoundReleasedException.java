// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.audio.sound.exception;

public class SoundReleasedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
