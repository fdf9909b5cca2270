// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends SpanModifier {
	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pListener) {
		super(pDuration, pListener, pFromX, pToX, pFromY, pToY);
	}

	@Override
	void apply(IEntity pItem, float pA, float pB) {
		pItem.setPosition(pA, pB);
	}
}
