// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SpanModifier {
	public AlphaModifier(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null);
	}

	public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		super(pDuration, pListener, pFrom, pTo);
	}

	@Override
	void apply(IEntity pItem, float pA, float pB) {
		pItem.setAlpha(pA);
	}
}
