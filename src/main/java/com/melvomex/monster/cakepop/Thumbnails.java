/*
 * A thumbnail on the decoration screen for one of five categories: "Themes", "Styles", "Toppings",
 * "funfaces" or "Sticks". The constructor decides from the category, the index and that category's
 * Prefs unlock flag whether to attach a 32x32 lock overlay. A press plays a click sound; a release
 * either hands the index to the matching DecorationActivity add method or, when the lock is
 * present, opens StoreActivity. Touch registration follows attach and detach on cxt.scene, and
 * onResume removes the lock.
 */
package com.melvomex.monster.cakepop;

import android.content.Intent;

import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

import store.StoreActivity;

public class Thumbnails extends Sprite {
	/* A selectable thumbnail of the decoration screen; locked items open the store
	 */
	Sprite MyLock;
	
	/**
	 * Passed to the matching cxt.add... method on release, so it must be a valid index for that
	 * category there.
	 */
	int thumbindex=0;//index of the thumbnail within its category
	boolean locked=false;//if icon is locked or not
	/**
	 * The constructor matches this name case-sensitively, but onAreaTouched matches it ignoring
	 * case. A name that differs only in case gets no lock yet is still dispatched.
	 */
	String mName="";//"Themes", "Styles", "Toppings", "funfaces" or "Sticks"
	String MyName;
	DecorationActivity cxt;
	boolean isMoveable=false;
	private Sprite mLock;
	 
	public Thumbnails(float pX, float pY, ITextureRegion pTextureRegion, int index, boolean chlocked, String  name, DecorationActivity mcxt) {
		super(pX, pY, pTextureRegion, mcxt.getVertexBufferObjectManager());
		this.cxt=mcxt;
		this.thumbindex=index;
		this.locked=chlocked;
		this.mName=name;
		// Each category keeps its own list of free indices; any other index is locked while the
		// category is not fully unlocked. For example, a "Themes" thumbnail at index 3 gets a
		// lock, while one at index 4 does not. The lock sits at the thumbnail's local origin.
		if( ("Themes".equals(this.mName)) && (Prefs.getunlockAllThemes()==false ))
		{
			if((this.thumbindex!=0)&&(this.thumbindex!=2)&&(this.thumbindex!=4)&&(this.thumbindex!=6)&&(this.thumbindex!=7)&&(this.thumbindex!=12)&&(this.thumbindex!=20))
			{
			mLock = new Sprite(0, 0, cxt.LockRegion.deepCopy(),  cxt.getVertexBufferObjectManager());
			mLock.setSize(32, 32);
			attachChild(mLock);}
		}
		if( ("Styles".equals(this.mName)) && (Prefs.getUnlockAllStyles()==false)) 
		{
			// Free Styles indices are 1, 2, 6, 9, 10, 18, 21, 23, 25 and 26; index 0 is therefore
			// locked.
			if((this.thumbindex!=1)&&(this.thumbindex!=2)&&(this.thumbindex!=6)&&(this.thumbindex!=9)&&(this.thumbindex!=10)&&(this.thumbindex!=18)&&(this.thumbindex!=21)&&(this.thumbindex!=23)&&(this.thumbindex!=25)&&(this.thumbindex!=26))
			{
			mLock = new Sprite(0, 0, cxt.LockRegion.deepCopy(), cxt.getVertexBufferObjectManager());
			mLock.setSize(32, 32);
			attachChild(mLock);
			}
		}
		if( ("Toppings".equals(this.mName)) && (Prefs.getUnlockAllToppings()==false)) 
		{ 
			if((this.thumbindex!=0)&&(this.thumbindex!=2)&&(this.thumbindex!=3)&&(this.thumbindex!=7)&&(this.thumbindex!=11)&&(this.thumbindex!=13))
			{
				mLock = new Sprite(0, 0, cxt.LockRegion.deepCopy(), cxt.getVertexBufferObjectManager());
			mLock.setSize(32, 32);
			attachChild(mLock);
			}
			
		}
		// The category key is the lowercase "funfaces", unlike the capitalised names of the other
		// categories.
		if( ("funfaces".equals(this.mName)) && (Prefs.getUnlockAllFunfaces()==false)) 
		{
			if((this.thumbindex!=1)&&(this.thumbindex!=2)&&(this.thumbindex!=3)&&(this.thumbindex!=10)&&(this.thumbindex!=12)&&(this.thumbindex!=26)&&(this.thumbindex!=18)&&(this.thumbindex!=31)&&(this.thumbindex!=11)&&(this.thumbindex!=32)&&(this.thumbindex!=5)&&(this.thumbindex!=8)&&(this.thumbindex!=39)&&(this.thumbindex!=4))
			{
			mLock = new Sprite(0, 0, cxt.LockRegion.deepCopy(), cxt.getVertexBufferObjectManager());
			mLock.setSize(32, 32);
			attachChild(mLock);
			}
		}
		if( ("Sticks".equals(this.mName)) && (Prefs.getunlockAllSticks()==false) )
		{
			if((this.thumbindex!=0)&&(this.thumbindex!=2)&&(this.thumbindex!=5)&&(this.thumbindex!=8)&&(this.thumbindex!=10)&&(this.thumbindex!=12)&&(this.thumbindex!=18)&&(this.thumbindex!=22)&&(this.thumbindex!=20)&&(this.thumbindex!=24))
			{
			mLock = new Sprite(0, 0, cxt.LockRegion.deepCopy(), cxt.getVertexBufferObjectManager());
			mLock.setSize(32, 32);
			attachChild(mLock);
			}
		}
		
		
		
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Feedback and action are split: the click sound plays on press, and the selection or
		// store launch happens only on ACTION_UP. A touch that never ends in ACTION_UP gives only
		// the click.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if(Settings.SoundsEnable)
			{
			try {
				cxt.click.play();
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
			}
		
		}
			else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
			{
				// The category decides which DecorationActivity method receives thumbindex. A name
				// matching no category does nothing on release.
				if(mLock==null)
				{
					if(mName.equalsIgnoreCase("Themes"))
					{
						cxt.addThemes(thumbindex);
					}
					else if(mName.equalsIgnoreCase("Styles"))
					{
						cxt.addStyles(thumbindex);
					}
					else if(mName.equalsIgnoreCase("Sticks"))
					{
						cxt.addSticks(thumbindex);
					}
					else if(mName.equalsIgnoreCase("funfaces"))
					{
						cxt.addFunfaces(thumbindex);
					}
					else if(mName.equalsIgnoreCase("Toppings"))
					{
						cxt.addToppings(thumbindex);
					}
				}
				else
				{
					
					cxt.startActivity(new Intent(cxt, StoreActivity.class));
				}
			}
		return true;
	}
	
	
	/**
	 * Creates and loads a new atlas of exactly width x height for each call and places the asset
	 * at 0,0. The image must therefore fit that size. The name is resolved against the factory's
	 * asset base path.
	 */
	public ITextureRegion  get_sprite(int width, int height, String name)
	{
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.DEFAULT);
		bigTex.load();
		ITextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bigTex, cxt, name, 0, 0);
		return textureRegion;
	}
	
	
	
	@Override
	public void onAttached() {
		// Registering here, rather than in the constructor, ties touch handling to the thumbnail
		// being in the scene. Detached thumbnails stop getting touches.
		cxt.scene.registerTouchArea(this);
		super.onAttached();
	}
	@Override
	public void onDetached() {
		cxt.scene.unregisterTouchArea(this);
		super.onDetached();
	}
	/**
	 * Clears the lock so the next release dispatches the selection instead of opening the store.
	 */
	public void onResume() {
		if( mLock!=null)
			   {
			    mLock.detachSelf();
			    mLock = null;
			   }
			    
		}
}
