// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/**
 * A node of the scene tree. An update runs its update handlers, its modifiers and then its
 * children, each over a copy, so any of them may add or remove handlers, modifiers or children.
 */
public class Entity implements IEntity, ITouchArea {
	private final ArrayList<Entity> mChildren = new ArrayList<>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<>();
	private Entity mParent;
	private float mX, mY, mWidth, mHeight, mRotation, mRotationCenterX, mRotationCenterY;
	private float mScaleX = 1, mScaleY = 1, mAlpha = 1;
	private boolean mVisible = true;
	private int mTag;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	protected Entity(float pX, float pY, float pWidth, float pHeight) {
		this(pX, pY);
		setSize(pWidth, pHeight);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Does nothing here, whereas AndEngine's Entity.reset resets rotation, scale, colour,
	 * visibility, modifiers and children.
	 */
	@Override
	public void reset() {
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IUpdateHandler h : new ArrayList<>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(h)) {
				h.onUpdate(pSecondsElapsed);
			}
		}
		for (IEntityModifier m : new ArrayList<>(mModifiers)) {
			if (mModifiers.contains(m)) {
				m.onUpdate(pSecondsElapsed, this);
			}
		}
		for (Entity c : new ArrayList<>(mChildren)) {
			if (c.mParent == this) {
				c.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mRotationCenterX = pWidth / 2;
		mRotationCenterY = pHeight / 2;
	}

	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(float pScale) {
		mScaleX = mScaleY = pScale;
	}

	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public float getRotationCenterX() {
		return mRotationCenterX;
	}

	public float getRotationCenterY() {
		return mRotationCenterY;
	}

	public void setRotationCenter(float pX, float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public int getTag() {
		return mTag;
	}

	@Override
	public void setTag(int pTag) {
		mTag = pTag;
	}

	@Override
	public boolean hasParent() {
		return mParent != null;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void attachChild(IEntity pEntity) {
		// An IEntity that is not of this Entity class fails the cast, unlike AndEngine, which
		// attaches any IEntity.
		Entity c = (Entity) pEntity;
		if (c.mParent != null) {
			throw new IllegalStateException("The entity already has a parent.");
		}
		mChildren.add(c);
		c.mParent = this;
		c.onAttached();
	}

	@Override
	public boolean detachSelf() {
		Entity p = mParent;
		return p != null && p.detach(this);
	}

	private boolean detach(Entity pChild) {
		if (!mChildren.remove(pChild)) {
			return false;
		}
		pChild.mParent = null;
		pChild.onDetached();
		return true;
	}

	@Override
	public void detachChildren() {
		for (Entity c : new ArrayList<>(mChildren)) {
			detach(c);
		}
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(IEntityModifier pModifier) {
		if (!mModifiers.contains(pModifier)) {
			mModifiers.add(pModifier);
		}
	}

	@Override
	public boolean unregisterEntityModifier(IEntityModifier pModifier) {
		return mModifiers.remove(pModifier);
	}

	/** Left, top, right and bottom in scene coordinates, scaled about the centre (rotation ignored). */
	private float[] getSceneBounds() {
		float x = 0, y = 0;
		// Only positions are summed up the parent chain, so a parent's scale and rotation have no
		// effect, unlike AndEngine, which applies each parent's full transformation.
		for (Entity e = this; e != null; e = e.mParent) {
			x += e.mX;
			y += e.mY;
		}
		float l = x + mWidth * (1 - mScaleX) / 2, t = y + mHeight * (1 - mScaleY) / 2;
		return new float[] {l, t, l + mWidth * mScaleX, t + mHeight * mScaleY};
	}

	public boolean collidesWith(Entity pOther) {
		float[] a = getSceneBounds(), b = pOther.getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] b = getSceneBounds();
		return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] b = getSceneBounds();
		// Rotation is not undone here, so a rotated entity gets local points that differ from
		// those given by AndEngine's inverse scene transformation.
		return new float[] {(pX - b[0]) / mScaleX, (pY - b[1]) / mScaleY};
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
