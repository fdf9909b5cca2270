// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite showing one tile of a tiled region at a time; animate steps through them as it updates. */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mTile;
	private boolean mAnimating, mAnimationStarted, mLoop;
	private long mFrameMillis;
	private float mAnimationMillis;
	private IAnimationListener mListener;

	/**
	 * This extends Sprite, whereas AndEngine's AnimatedSprite extends TiledSprite, so code that
	 * treats it as a TiledSprite will not compile against this stub.
	 */
	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mTile;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= mTileCount) {
			throw new IndexOutOfBoundsException("Tile " + pTileIndex + " of " + mTileCount);
		}
		mTile = pTileIndex;
	}

	public void animate(long pFrameMillis, boolean pLoop) {
		animate(pFrameMillis, pLoop, null);
	}

	public void animate(long pFrameMillis, boolean pLoop, IAnimationListener pListener) {
		mFrameMillis = Math.max(1, pFrameMillis);
		mLoop = pLoop;
		mListener = pListener;
		mAnimationMillis = 0;
		mAnimationStarted = false;
		mAnimating = true;
		mTile = 0;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimating) {
			updateAnimation(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void updateAnimation(float pSecondsElapsed) {
		IAnimationListener l = mListener;
		if (!mAnimationStarted) {
			mAnimationStarted = true;
			if (l != null) {
				l.onAnimationStarted(this, mLoop ? -1 : 0);
			}
		}
		mAnimationMillis += pSecondsElapsed * 1000;
		long total = mFrameMillis * mTileCount;
		while (mLoop && mAnimationMillis >= total) {
			mAnimationMillis -= total;
			if (l != null) {
				l.onAnimationLoopFinished(this, -1, -1);
			}
		}
		boolean finished = mAnimationMillis >= total;
		int frame = finished ? mTileCount - 1 : (int) (mAnimationMillis / mFrameMillis);
		if (frame != mTile) {
			int old = mTile;
			mTile = frame;
			if (l != null) {
				l.onAnimationFrameChanged(this, old, frame);
			}
		}
		if (finished) {
			mAnimating = false;
			if (l != null) {
				l.onAnimationFinished(this);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
