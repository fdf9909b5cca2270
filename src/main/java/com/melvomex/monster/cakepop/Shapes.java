/*
 * A shape button on the shape-selection screen. Shapes other than "1" and "3" get a lock overlay
 * unless Prefs says every shape is unlocked, and touching a locked shape opens StoreActivity.
 * Touching an unlocked shape lights its indicator, stores its number in Settings.CakepopShapeNo,
 * plays a sound if sounds are enabled and advances through SelectionActivity.next(). The sprite
 * takes touches only while attached, because attaching registers it as a touch area on cxt.scene
 * and detaching unregisters it.
 */
package com.melvomex.monster.cakepop;

import android.content.Intent;

import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import store.StoreActivity;

public class Shapes extends Sprite {
	SelectionActivity cxt;
	String mShapeNumber;
	Sprite mLock;

	public Shapes(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject, final SelectionActivity mcxt, String ShapeNumber) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		this.cxt = mcxt;
		this.mShapeNumber=ShapeNumber;
		// Whether mLock is non-null is the only locked test that onAreaTouched uses. The lock
		// region is deep-copied so each overlay has its own region.
		if((Prefs.getUnlockAllShapes()==false) && (this.mShapeNumber.equalsIgnoreCase("1")==false) && (this.mShapeNumber.equalsIgnoreCase("3")==false))
		{
		mLock = new Sprite(0, -5, this.cxt.LockRegion.deepCopy(), pSpriteVertexBufferObject);
		attachChild(mLock);
		}

		
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
				// Only ACTION_DOWN acts; every other action falls through to return true, so the
				// touch is still consumed.
				if(mLock!=null)
				{
					// Locked shapes open the store
					cxt.startActivity(new Intent(cxt, StoreActivity.class));
				}
				else
				{
					// Each branch calls lightscheck() first, then sets the chosen light to tile 1
					// and the other three to tile 0, so one indicator shows lit. A number outside
					// "1"–"4" changes no light but still goes on to save and advance.
					if("1".equals(mShapeNumber))
					{
						cxt.lightscheck();
						cxt.light1.setCurrentTileIndex(1);
						cxt.light2.setCurrentTileIndex(0);
						cxt.light3.setCurrentTileIndex(0);
						cxt.light4.setCurrentTileIndex(0);
					}
							
					else if("2".equals(mShapeNumber))
					{
						cxt.lightscheck();
						cxt.light2.setCurrentTileIndex(1);
						cxt.light1.setCurrentTileIndex(0);
						cxt.light3.setCurrentTileIndex(0);
						cxt.light4.setCurrentTileIndex(0);

					}
							
					else if("3".equals(mShapeNumber))
					{
						cxt.lightscheck();
						cxt.light3.setCurrentTileIndex(1);
						cxt.light2.setCurrentTileIndex(0);
						cxt.light4.setCurrentTileIndex(0);
						cxt.light1.setCurrentTileIndex(0);
					}
						
					else if("4".equals(mShapeNumber))
					{
						cxt.lightscheck();
						cxt.light4.setCurrentTileIndex(1);
						cxt.light2.setCurrentTileIndex(0);
						cxt.light3.setCurrentTileIndex(0);
						cxt.light1.setCurrentTileIndex(0);
					}
							
					// The number is stored globally before next(), so whatever runs next can read
					// the chosen shape.
					Settings.CakepopShapeNo=mShapeNumber;
					if(Settings.SoundsEnable)
					try {
						cxt.lightsound.play();
					} catch (SoundReleasedException e) {
						e.printStackTrace();
					}
					
					cxt.next();
				}
			

		}
		return true;
	}

	@Override
	public void onAttached() {
		cxt.scene.registerTouchArea(this);
		super.onAttached();
	}
	@Override
	public void onDetached() {
		cxt.scene.unregisterTouchArea(this);
		super.onDetached();
	}
	/**
	 * Detaches and clears the lock so later touches select the shape instead of opening the store.
	 * A second call does nothing because mLock is then null.
	 */
	public void onResume() {
		if( mLock!=null)
		{
			mLock.detachSelf();
			mLock = null;
		}
		
	}

}
