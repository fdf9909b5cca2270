// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances the modifier by the elapsed seconds on its item. */
	void onUpdate(float pSecondsElapsed, T pItem);

	/** Makes the modifier fresh again: not started, nothing elapsed. */
	void reset();
}
