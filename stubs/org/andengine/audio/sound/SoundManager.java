// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.audio.sound;

public class SoundManager {
}
