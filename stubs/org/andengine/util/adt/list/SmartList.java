// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
