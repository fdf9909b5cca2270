// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends SpanModifier {
	public MoveYModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		super(pDuration, pListener, pFrom, pTo);
	}

	@Override
	void apply(IEntity pItem, float pA, float pB) {
		pItem.setPosition(pItem.getX(), pA);
	}
}
