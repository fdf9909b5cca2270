// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Keeps its text, cut to the maximum length it was made with. */
public class Text extends Entity {
	private final int mMaxLength;
	private String mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pMaxLength, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mMaxLength = pMaxLength;
		setText(pText);
	}

	public String getText() {
		return mText;
	}

	public void setText(CharSequence pText) {
		String s = pText.toString();
		mText = s.length() > mMaxLength ? s.substring(0, mMaxLength) : s;
	}
}
