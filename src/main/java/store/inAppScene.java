/*
 * Builds a vertical store screen of seven offer panels and scrolls it with momentum. Each panel's
 * touch handler forwards MOVE events to a SurfaceScrollDetector, whose start, scroll and finish
 * callbacks turn drag distance into a smoothed velocity and set the scroll state. A repeating 120
 * Hz timer then moves the panel container by that velocity in doSetPos, clamps its position and
 * slows it by friction. A release on a panel goes to UnlockItem, which acts only if no move of
 * more than 20 pixels was seen during that touch. It then starts a purchase flow through the
 * activity's helper or, for FB_offer, records the offer in Prefs and opens a web page. Every
 * texture atlas created is kept in myTextures so isAllTexuresLoaded can report when all of them
 * are on hardware.
 */
package store;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.melvomex.monster.cakepop.Prefs;
import com.melvomex.monster.cakepop.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class inAppScene extends Scene implements ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener
{
	//=============================================
	//vars
	//=============================================
	private static final double FRICTION = 0.96f;
	/**
	 * Ticks per second of thandle, and also the divisor that turns px/s into pixels per tick in
	 * doSetPos.
	 */
	private static final float FREQ_D = 120;
	
	/**
	 * WAIT is idle, SCROLLING is a drag in progress, MOMENTUM is the glide after release, and
	 * DISABLE makes onSceneTouchEvent pass only UP events to the detector.
	 */
	private static final int STATE_WAIT = 0;	
	private static final int STATE_SCROLLING = 1;	
	private static final int STATE_MOMENTUM = 2;
	private static final int STATE_DISABLE = 3;
	
	/**
	 * Speed limit in px/s, applied in both directions in doSetPos.
	 */
	private static final float MAX_VELOCITY = 4000;
	/**
	 * The negative of this is the lowest value mCurrentY may take.
	 */
	private static final int WRAPPER_HEIGHT = 1200;
	/**
	 * Raw screen Y of the current reference point and the distance moved from it; all seven panel
	 * handlers share these, so only the touch in progress matters.
	 */
	private float mTouchY,mTouchOffsetY;
	
	/**
	 * Supplies the engine managers, assets, purchase helper, the ClickEnabled gate and the toast
	 * and connectivity helpers.
	 */
	StoreActivity cxt;
	
	/**
	 * False from onScrollStarted until onScrollFinished.
	 */
	boolean touchUp=true;
										 	
	private TimerHandler thandle;
	/**
	 * Time in ms of the last scroll event, so onScroll can divide distance by elapsed time.
	 */
	private long t0;
	/**
	 * The two previous velocity values, kept for the three-value average in onScroll; they are
	 * zeroed together with velocity whenever movement stops.
	 */
	private double velocity0;
	private double velocity1;
	/**
	 * Current vertical speed in px/s; doSetPos adds it to mCurrentY each tick, so a positive value
	 * moves the panels down.
	 */
	private double velocity;	
	
	/**
	 * Starts as DISABLE so drag events are ignored until LoadResources has built everything and
	 * switches to WAIT.
	 */
	private int mState = STATE_DISABLE;
	/**
	 * Y of mWrapper; it starts at 100, which matches the position set in AttachChilds.
	 */
	private float mCurrentY = 100;
	/**
	 * Every atlas made by the two region helpers, in creation order.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	VertexBufferObjectManager mVertexBufferObjectManager;
	int myTextureCount;
	
	
	Sound ClickSound;
	Sprite bg;
	Sprite Header;
	Entity MovingLayer;
	
	private Font mFont;
	private BitmapTextureAtlas fontTexture;
	AnimatedSprite Offer1;
	AnimatedSprite Offer2;
	AnimatedSprite Offer3;
	AnimatedSprite Offer4;
	AnimatedSprite Offer5;
	AnimatedSprite Offer6;
	AnimatedSprite FB_offer;
	
	AnimatedSprite more;
	/**
	 * Holds the offer panels; moving this one entity scrolls all of them together.
	 */
	private IEntity mWrapper;
	private SurfaceScrollDetector mScrollDetector;
	
	//=============================================
	//Constructor
	//=============================================
	public inAppScene(StoreActivity context)
	{
		cxt = context;
				
		// Base paths are global to each factory, so they must be set before LoadResources loads
		// the images, the font and click.ogg.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/store/more/");
		FontFactory.setAssetBasePath("font/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		myTextures = new ArrayList<BitmapTextureAtlas>();
		// Every sprite created in LoadResources needs this, so it is read before that call.
		this.mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();
		
		// Fires every 1/120 s; it does not tick until LoadResources registers it with the scene.
		this.thandle = new TimerHandler(1f/ FREQ_D, true, new ITimerCallback() 
		{
			
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
                    doSetPos();
            } });
						
		mWrapper = new Entity(0,0);
		// The scene itself receives onScrollStarted, onScroll and onScrollFinished.
		mScrollDetector = new SurfaceScrollDetector(this);
		
		
		
		
		setOnSceneTouchListener(this);
		// Binding on DOWN sends later MOVE and UP events to the listener or area that got the
		// DOWN, even after the finger leaves that panel.
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);  
		// Front-to-back order checks later-registered areas first, so Header, registered last, is
		// tested before the panels under it.
		setOnAreaTouchTraversalFrontToBack();

		// Must run last, because it uses cxt, the base paths, mVertexBufferObjectManager and
		// thandle set above.
		LoadResources();
	}
	
	private void LoadResources()
	{
		try
		{
			// On IOException the trace is printed and loading goes on with ClickSound unset.
			ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(), cxt, "click.ogg");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		MovingLayer = new Entity();
				
		// Each helper call makes and loads its own atlas sized to the image, here 540x960.
		bg = new Sprite(0, 0, get_Sprite_region(540,960,"bg.png"), mVertexBufferObjectManager);
		bg.setSize(540, 960);
		fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
	    fontTexture.load();
	    
		// Size 45, antialiased, white; the font is loaded only after its atlas has been loaded.
		this.mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture, cxt.getAssets(),
				"JOINTBYPIZZADUDE.ttf", 45, true, Color.WHITE);
		this.mFont.load();		
		
		
		// Returns true for every action, so touches that land on the header go no further.
		Header = new Sprite(0, 0, get_Sprite_region(540,215,"header.png"),mVertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{

				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{

				}
	           
				return true;    
			}
		};
		
		// A 2x2 tiled animation fixed at (140,140); it is attached to the scene, not to mWrapper,
		// so it does not scroll.
		more = new AnimatedSprite(140, 140, get_animatedSprite_region(565,354,"more.png",2, 2),mVertexBufferObjectManager);
		//=========================
		Offer1 = new AnimatedSprite(0, 200, get_animatedSprite_region(529,489,"1.png",1, 2),mVertexBufferObjectManager)
		{
			// Panels are two-frame tiles placed 270 px apart (200, 470 … 1820). This handler
			// records the DOWN Y, forwards MOVE to the detector and on UP lets UnlockItem act for
			// this panel.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					// The raw screen Y where the finger went down. MOVE compares against it.
					mTouchY =  pSceneTouchEvent.getMotionEvent().getY();
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newY = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetY = (newY - mTouchY);
					// A move of more than 20 px from the reference turns the tap into a drag. For
					// DOWN at 300 and MOVE at 325 the offset is 25, so the reference moves to 325
					// and the release will not buy.
					if(Math.abs(mTouchOffsetY)>20)
					{
						mTouchY = newY;
						DontCallUnlocking=false;
					}
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					// UnlockItem reads the flag before it is reset here, so the next touch starts
					// as a possible tap.
					UnlockItem(this);
					DontCallUnlocking=true;
				}
	           
				return true;    
			}
		};
		//=========================
		Offer2 = new AnimatedSprite(0, 470, get_animatedSprite_region(529,489,"2.png",1, 2),mVertexBufferObjectManager)
		{
			// Same tap-or-drag handling as Offer1, for the second panel.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					mTouchY =  pSceneTouchEvent.getMotionEvent().getY();
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newY = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetY = (newY - mTouchY);
					if(Math.abs(mTouchOffsetY)>20)
					{

						mTouchY = newY;
						DontCallUnlocking=false;
					}
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
	           
				return true;    
			}
		};
		//=========================
		Offer3 = new AnimatedSprite(0, 740, get_animatedSprite_region(529,489,"3.png",1, 2),mVertexBufferObjectManager)
		{
			// Same tap-or-drag handling as Offer1, for the third panel.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					
					mTouchY =  pSceneTouchEvent.getMotionEvent().getY();
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newY = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetY = (newY - mTouchY);
					if(Math.abs(mTouchOffsetY)>20)
					{

						mTouchY = newY;
						DontCallUnlocking=false;
					}
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
	           
				return true;    
			}
		};
		//=========================
		Offer4 = new AnimatedSprite(0, 1010, get_animatedSprite_region(529,489,"4.png",1, 2),mVertexBufferObjectManager)
		{
			// Same tap-or-drag handling as Offer1, for the fourth panel.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					mTouchY =  pSceneTouchEvent.getMotionEvent().getY();
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newY = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetY = (newY - mTouchY);
					if(Math.abs(mTouchOffsetY)>20)
					{

						mTouchY = newY;
						DontCallUnlocking=false;
					}
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
	           
				return true;    
			}
		};
		//=========================
		Offer5 = new AnimatedSprite(0, 1280, get_animatedSprite_region(529,489,"5.png",1, 2),mVertexBufferObjectManager)
		{
			// Same tap-or-drag handling as Offer1, for the fifth panel.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					mTouchY =  pSceneTouchEvent.getMotionEvent().getY();
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newY = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetY = (newY - mTouchY);
					if(Math.abs(mTouchOffsetY)>20)
					{

						mTouchY = newY;
						DontCallUnlocking=false;
					}
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
	           
				return true;    
			}
		};
		//=========================
		Offer6 = new AnimatedSprite(0, 1550, get_animatedSprite_region(529,489,"6.png",1, 2),mVertexBufferObjectManager)
		{
			// Same tap-or-drag handling as Offer1, for the sixth panel.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					mTouchY =  pSceneTouchEvent.getMotionEvent().getY();
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newY = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetY = (newY - mTouchY);
					if(Math.abs(mTouchOffsetY)>20)
					{

						mTouchY = newY;
						DontCallUnlocking=false;
					}
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
	           
				return true;    
			}
		};
		FB_offer = new AnimatedSprite(0, 1820, get_animatedSprite_region(529,489,"7.png",1, 2),mVertexBufferObjectManager)
		{
			// Same tap-or-drag handling as Offer1, for the last panel, whose release goes to the
			// FB_offer branch of UnlockItem.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{
					mTouchY =  pSceneTouchEvent.getMotionEvent().getY();
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newY = pSceneTouchEvent.getMotionEvent().getY();
					mTouchOffsetY = (newY - mTouchY);
					if(Math.abs(mTouchOffsetY)>20)
					{

						mTouchY = newY;
						DontCallUnlocking=false;
					}
				}
				else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
	           
				return true;    
			}
		};
		// Registered only now, so doSetPos cannot run before mWrapper and the panels exist.
		registerUpdateHandler(thandle);
		// Ends the DISABLE state, letting onSceneTouchEvent feed DOWN and MOVE events to the
		// detector.
		mState=STATE_WAIT;
		AttachChilds();
	}
	/**
	 * Passes touches to mScrollDetector. DOWN and MOVE are ignored in DISABLE, and any of them
	 * during a glide first stops it.
	 */
	@Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) 
	{
		Log.i("test", "mState " + mState);
	    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	    {
	    	if (mState != STATE_DISABLE)
	    	{					
		    	if (mState == STATE_MOMENTUM)
		    	{
		    		// Clearing all three velocities stops doSetPos at once, because it moves
		    		// nothing while velocity is 0.
		    		velocity = velocity0 = velocity1 = 0;					
		    		mState = STATE_WAIT;
		    	}
		    	
				mScrollDetector.onTouchEvent(pSceneTouchEvent);	    		
	    	}
	    }
	    else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
	    {
	    	// The release ends the drag, so the detector's onScrollFinished starts the glide.
	    	mScrollDetector.onTouchEvent(pSceneTouchEvent);
	    }
	    else 
	    {		    	
	    	if (mState != STATE_DISABLE)
	    	{					
	    		if (mState == STATE_MOMENTUM)
	    		{
	    			velocity = velocity0 = velocity1 = 0;					
	    			mState = STATE_WAIT;
	    		}
	    		
	    		mScrollDetector.onTouchEvent(pSceneTouchEvent);	    		
	    	}
	    }

	    // Always claims the event, whatever the state.
	    return true;
    }
    
	
	
	@Override
	public void onScrollStarted(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) 
	{
		
		touchUp=false;
		// The first onScroll measures its elapsed time from here.
		t0 = System.currentTimeMillis();
		mState = STATE_SCROLLING;						
		Log.d("test", "Scroll Started");
		
	}
	
	@Override
	public void onScroll(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) 
	{
		final long dt = System.currentTimeMillis() - t0;
		Log.i("test", "Scrolling dt " + dt);
		// Two events in the same millisecond would divide by zero, so that sample is skipped and
		// the state is left as is.
		if (dt != 0)
		{
			// Speed in px/s from the distance since the last event. For 12 px over 8 ms, sample = 1500.
			// The average with the two previous speeds smooths jitter: with velocity0 = 0 and velocity1
			// = 900, velocity = 800.
			final double sample = (double) pDistanceY / dt * 1000;
			velocity = (velocity0 + velocity1 + sample) / 3;
			Log.d("test", "velocity " + velocity + " velocity0 " + velocity0 + " velocity1 " + velocity1);
			// Shifts the history so the new average becomes the newest kept value; resetting t0
			// makes the next dt cover only one event.
			velocity0 = velocity1;
			velocity1 = velocity;
			t0 = System.currentTimeMillis();
			mState = STATE_SCROLLING;						
		}
		
	}

	@Override
	public void onScrollFinished(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) 
	{
		Log.i("test", "Scroll finished");
								
		// Velocity keeps the last average from onScroll; doSetPos glides on it and decays it.
		mState = STATE_MOMENTUM;			
		touchUp=true;
	}
	
	/**
	 * Runs 120 times a second from thandle and is the only place the list moves; the scroll
	 * callbacks only feed velocity. While velocity is 0 nothing runs, so the list stays put.
	 */
	protected synchronized void doSetPos()
	{			
		if (velocity != 0)
    	{    		
    		Log.d("test", "mCurrentY " + mCurrentY);
    		// Keeps mCurrentY within -WRAPPER_HEIGHT..100 (-1200..100). Zeroing velocity on either
    		// edge stops momentum rather than letting it push against the limit every tick.
    		if (mCurrentY > 100)
    		{
    			mCurrentY = 100;
    			mState = STATE_WAIT;
    			velocity = velocity0 = velocity1 = 0;    			    			 
    		}
    		if (mCurrentY < -WRAPPER_HEIGHT)
    		{
    			mCurrentY = -WRAPPER_HEIGHT;
    			mState = STATE_WAIT;
    			velocity = velocity0 = velocity1 = 0;    			    			    			    			 
    		}
    		// The position is applied before this tick's step, so the step computed below shows on
    		// the next tick; x is always 20 here.
    		mWrapper.setPosition(20, mCurrentY);    		
    		
    		if (velocity < 0)
    		{				
    			// Caps speed at 4000 px/s, which is at most about 33 px per tick at 120 Hz. velocity0
    			// and velocity1 are capped too, so the next average starts from the cap.
    			if (velocity < -MAX_VELOCITY)
    			{
    				velocity = velocity1 = velocity0 = -MAX_VELOCITY;
    			}
    		}
    		if (velocity > 0)
    		{				
    			if (velocity > MAX_VELOCITY)
    			{
    				velocity = velocity1 = velocity0 = MAX_VELOCITY;
    			}
    		}
    		

    		// Converts px/s into px per tick. For example, velocity 2400 gives ny 20.
    		final double ny = velocity / FREQ_D;
    		Log.i("test", "ny " + ny);
    		
    		// Below one pixel per tick (|velocity| <= 120), momentum ends and the state returns to
    		// WAIT.
    		if (ny >= -1 && ny <= 1)
    		{
    			mState = STATE_WAIT;
    			velocity = velocity0 = velocity1 = 0;      			
    		}
    		else
    		{
	    		// A NaN or infinite step is not added, which keeps mCurrentY a finite number;
	    		// velocity still decays.
	    		if (!Double.isNaN(ny) && !Double.isInfinite(ny))
	    		{
	    			mCurrentY += ny; 
	    		}
	    		// With factor 0.96, a glide of 2400 px/s falls to 120 px/s or below, one pixel per
	    		// tick, after about 74 ticks, roughly 0.6 s.
	    		velocity = velocity * FRICTION;    		
	    		Log.d("test", "velocity At the End " + velocity);
    		}
    	}				
	}
	
	
	/**
	 * Attach order sets drawing order: bg first, then the scrolling container, then Header and
	 * more on top, so panels slide under the header. mWrapper starts at (0,100), and doSetPos
	 * later places it at x 20.
	 */
	public void AttachChilds()
	{
		
		attachChild(bg);
		
		attachChild(mWrapper);
		mWrapper.setPosition(0, 100);
		
		mWrapper.attachChild(Offer1);
		mWrapper.attachChild(Offer2);
		mWrapper.attachChild(Offer4);
		mWrapper.attachChild(Offer3);
		mWrapper.attachChild(Offer5);
		mWrapper.attachChild(Offer6);
		mWrapper.attachChild(FB_offer);
		
		attachChild(Header);
		attachChild(more);
		// 320 ms per frame, looping.
		more.animate(320, true);
		
		// Panels are registered as touch areas even though they are children of mWrapper, so taps
		// follow them as they scroll.
		registerTouchArea(Offer1);
		registerTouchArea(Offer2);
		registerTouchArea(Offer4);
		registerTouchArea(Offer3);
		
		registerTouchArea(Offer5);
		registerTouchArea(Offer6);
		registerTouchArea(FB_offer);
		
		registerTouchArea(Header);
		
			
	}
	
	
	/**
	 * Creates an atlas of exactly the given size, loads it, records it in myTextures and places
	 * the image at its top-left corner.
	 */
	public TextureRegion get_Sprite_region(int width,int height,String name)//.png
    {
    	final BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();		
		myTextures.add(bgTex);
    	return  BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, cxt.getAssets(), name, 0, 0);    		    
    }
	/**
	 * Like get_Sprite_region, but splits the image into col by Row equal tiles; the panels use 1
	 * by 2, giving two frames stacked vertically.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width,int height,String name,int col,int Row)
    {
		final BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();		
		myTextures.add(bgTex);    																				
		TiledTextureRegion myRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex,cxt.getAssets(), name, 0, 0, col, Row);
	return myRegion;
    }
	
	@Override
	public void onAttached() {
		super.onAttached();
	}
	
	/**
	 * Returns false and resets the counter at the first atlas not yet on hardware. With no
	 * atlases, it returns true.
	 */
	public boolean isAllTexuresLoaded()
	{
        boolean returnValue;
        myTextureCount=0;
		for(int i=0;i<myTextures.size();i++)
		{
			if(myTextures.get(i).isLoadedToHardware())
				myTextureCount++;
			else
			{
				myTextureCount=0;
				return false;
			}
				
		}
		// When the loop completes, every atlas was counted, so this branch returns true.
		if(myTextureCount==myTextures.size())
			returnValue = true;
		else
			returnValue = false;
		
		return returnValue;
	}
	
	
	//=========================================================
	//On Click
	//=========================================================	
	private boolean DontCallUnlocking= true;
	/**
	 * Acts only if DontCallUnlocking is still true for this touch. Each panel except FB_offer
	 * needs cxt.ClickEnabled, sets it false and starts a purchase flow for its own product id with
	 * request code 10001; later taps start no flow until the activity sets it true again.
	 */
	private void UnlockItem(AnimatedSprite obj) 
	{
		Log.d("PosY", "" + MovingLayer.getY());
		if(DontCallUnlocking)
		{
			// The click plays only when Settings.SoundsEnable is on.
			if(Settings.SoundsEnable)
				ClickSound.play();						
			
				// Compares obj with each panel field in turn; the first match picks the product.
				if(obj.equals(Offer1))
				{
								
						if (cxt.ClickEnabled){
							cxt.ClickEnabled=false;
							//IAP
							cxt.mHelper.launchPurchaseFlow(cxt, "monsterpop_offer2", 10001,cxt.mPurchaseFinishedListener, "");
							//=========================================================
							}
				}
				else if(obj.equals(Offer2))
				{					
						if (cxt.ClickEnabled){
							cxt.ClickEnabled=false;
							//IAP
							cxt.mHelper.launchPurchaseFlow(cxt, "monsterpop_offer3", 10001,cxt.mPurchaseFinishedListener, "");
							//=========================================================
							}
					
				}
				else if(obj.equals(Offer3))
				{
					
						if (cxt.ClickEnabled){
							//IAP
							cxt.mHelper.launchPurchaseFlow(cxt, "monsterpop_offer4", 10001,cxt.mPurchaseFinishedListener, "");
							//=========================================================
							cxt.ClickEnabled=false;
							}
				}
				else if(obj.equals(Offer4))
				{
					
					if (cxt.ClickEnabled){
						//IAP
						cxt.ClickEnabled=false;
						cxt.mHelper.launchPurchaseFlow(cxt, "monsterpop_offer5", 10001,cxt.mPurchaseFinishedListener, "");
						//=========================================================
						
						}					
				}
				else if(obj.equals(Offer5))
				{
					
					if (cxt.ClickEnabled){
						//IAP
						cxt.ClickEnabled =false;
						cxt.mHelper.launchPurchaseFlow(cxt, "monsterpop_offer6", 10001,cxt.mPurchaseFinishedListener, "");
						//=========================================================
						}					
				}
				else if(obj.equals(Offer6))
				{
					
					if (cxt.ClickEnabled){
						cxt.ClickEnabled=false;
						//IAP
						cxt.mHelper.launchPurchaseFlow(cxt, "monsterpop_offer7", 10001,cxt.mPurchaseFinishedListener, "");
						//=========================================================
						}
				}
				else if(obj.equals(FB_offer))
				  {
					// This branch ignores ClickEnabled and depends only on Prefs.getFB(): once the
					// flag is set, every later tap only shows a toast.
					if (!Prefs.getFB()){
						if(cxt.isInternetOn())
						{
						 	// Prefs are updated before the page opens, so the flag and the call to
						 	// Prefs.setCoins(100) happen whether or not the page loads.
						 	Prefs.setFB();
						 	Prefs.setCoins(100);
						 	//add coins
						 	String url = "https://social.example/gamestudio";
					     	Intent i = new Intent(Intent.ACTION_VIEW);
					     	i.setData(Uri.parse(url));
					     	cxt.startActivity(i);
				     	}
						else
				     	{
			            	// Offline, nothing is recorded, so the offer can be tried again later.
			            	cxt.makeToast("No Internet Connection.");
				     	}
					}
			     	else
			     	{
			     		cxt.makeToast("Offer Already Availed.");
			     	}
				  } 
							
		}
	}
}
