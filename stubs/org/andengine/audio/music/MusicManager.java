// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.audio.music;

public class MusicManager {
}
