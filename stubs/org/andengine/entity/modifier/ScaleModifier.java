// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends SpanModifier {
	public ScaleModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		super(pDuration, pListener, pFrom, pTo);
	}

	@Override
	void apply(IEntity pItem, float pA, float pB) {
		pItem.setScale(pA);
	}
}
