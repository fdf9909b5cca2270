/*
 * Runs the baking step of a cake-pop game on AndEngine. A loading screen with a moving witch is
 * shown first. One second later a timer callback loads sounds, sets up preferences and the exit
 * dialog, builds the baking scene and switches to it. There a countdown animation plays once, the
 * oven door animation swaps the raw mold for the baked one, smoke plays, and a pulsing next button
 * appears whose release opens ChillingActivity. Music and the timer sound are paused and resumed
 * in the lifecycle methods, and the back key posts a Handler message to show the exit dialog.
 */
package com.melvomex.monster.cakepop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class BakingActivity extends LayoutGameActivity {

	/**
	 * Message codes read by myHandler; codes 1 and 200 are accepted but do nothing.
	 */
	public static final int showToastId = 0, showExitDialogId = 2;
	/**
	 * Defaults only, overwritten with the screen's pixel size in onCreateEngineOptions; scene
	 * coordinates keep using the fixed 540x960 camera.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	
	Scene scene, LoadingScene;
	Sprite mold, bg,bgl,text,text1, text2, textl, spider1, spider2, ghost2,witch;
	ITextureRegion bg2tr;
	Handler myHandler;
	Music bgMusic,timer;
	float rot=0;
	
	private String message;
	IEntityModifier.IEntityModifierListener listener;
	private boolean itemGrowing;
	BitmapTextureAtlas textlt;
	ITextureRegion textltr;
	String AdPlace="Making";
	int currentSelectedBtnChildCount=0;
	AnimatedSprite timerasp,smoke,next,ovendoor;
	public AnimatedSprite PinchAnim;
	public MyDialogs exitDialog;
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	Handler delayHandler;
	Sprite mold2;
	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;
	AnimatedSprite dotl;
	
	Settings cxt;
	int n, b;
	boolean mixing=false;
	Vibrator myvibrator;
	BitmapTextureAtlas bglt;
	ITextureRegion bgltr;
	static int currentselectedbtn=0;
	int itemstart=0,itemend=0;
	int beatertile=0,nexttap=0;
	MoveYModifier nextMoveyModifier;
	MoveYModifier spiderMoveModifier,spider2MoveModifier,spider2aMoveModifier,spideraMoveModifier;
	MoveModifier birdmodifier,bird2modifier;
	Sprite bg2;
	int resume_counter;
	int myTextureCount;
	ArrayList<BitmapTextureAtlas> myTextures;
	private Sound shelf;
	TimerHandler mytimer;
	TimerHandler boiltimer;
	static float x=0,y=0;
	float fx=0,fy=0,sx=0,sy=0 , cx=0,cy=0;
	Sound ovensound, ghostsound,click;
	
	/**
	 * The ad views can be found only after super.onCreate has installed the layout returned by
	 * getLayoutID.
	 */
	@SuppressLint("HandlerLeak") @Override
	protected void onCreate(Bundle pSavedInstanceState) {
		
		super.onCreate(pSavedInstanceState);
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn=(ImageView)findViewById(R.id.adcrossingbtn);
		delayHandler=new Handler();
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hide the ad banner for a few seconds, then show it again
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				// 3000 ms later both views are shown again, on the same main-thread Handler.
				delayHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
						
					}
				}, 3000);
						
						
			}
		});
		// Passes the ad frame, the placement name "Making" and the close button to the ad library.
		TenlogixAds.onCreate(this, adsLayout,AdPlace,adcrossingbtn);
		
	}
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		// The real screen size is stored in Settings for other screens, while the camera stays
		// 540x960 and FillResolutionPolicy stretches it to the screen, so on a 1080x1920 display
		// one scene unit is two pixels.
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Settings.CameraHeight=CAMERA_HEIGHT = displayMetrics.heightPixels;
		Settings.CameraWidth=CAMERA_WIDTH = displayMetrics.widthPixels;
		
		Camera camera = new ZoomCamera(0, 0, 540, 960);
		final EngineOptions EO = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		myvibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		// Created while the activity is being set up, so messages run on the main thread, where
		// the Toast and the dialog calls are made.
		myHandler = new Handler() {
		
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(BakingActivity.this, message,Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1 || msg.what == 200) {
				} else if (msg.what == showExitDialogId) {
					
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace,BakingActivity.this);
				}
			}
		};
		// Code 200 falls into the empty branch, so this message has no visible effect.
		myHandler.sendEmptyMessage(200);
		return EO;
	}
	@Override
	public void onCreateResources(
			org.andengine.ui.IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		
		// Only the loading background and the music are prepared here; every scene texture is
		// created later by the get_*_region helpers.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		bglt = new BitmapTextureAtlas(getTextureManager(), 1024, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt, this, "Load.png", 0, 0);
		bglt.load();
		
		MusicFactory.setAssetBasePath("mfx/");
		try {
			this.bgMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "game play.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
		// The engine moves on to onCreateScene only after this callback.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	@Override
	public void onCreateScene(
			org.andengine.ui.IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)throws Exception {
	
		// Music starts while the loading scene is still up and keeps looping into the baking
		// scene.
		if (Settings.MusicEnable) {
			
			try {
				this.bgMusic.play();
				this.bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
			
		} 
		
		this.LoadingScene();
	
		// The loading scene built by LoadingScene() is what the engine shows first.
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}
	
	@Override
	public void onPopulateScene(Scene pScene,
			org.andengine.ui.IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)throws Exception {
		
		// build the game scene after the loading screen has been shown for a second
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				
				scene= new Scene();
				// Binding on down and move keeps a touch that began on the next button going to
				// it; front-to-back order gives the topmost sprite the touch first.
				scene.setTouchAreaBindingOnActionDownEnabled(true);
				scene.setTouchAreaBindingOnActionMoveEnabled(true);
				scene.setOnAreaTouchTraversalFrontToBack();
				loadres();
				// Preferences are set up before the dialog and the scene are made, since both come
				// after this call.
				Prefs.InitializePrefs(BakingActivity.this);
				MakeDialogs();
				loadscene();
				// The loading background is detached before the switch.
				bgl.detachSelf();
				mEngine.setScene(scene);
				
			}
		}));
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	/**
	 * Sound files come from mfx/. The first IOException skips the rest of the try block, leaving
	 * those sounds and the timer music null.
	 */
	public void loadres() {
		

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		 try {
			 click = SoundFactory.createSoundFromAsset(
						this.mEngine.getSoundManager(),
						BakingActivity.this, "click.ogg");
			 ovensound=SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(),BakingActivity.this,"oveno.ogg" );
			 ghostsound=SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(),BakingActivity.this,"gost.ogg" );
			 timer=MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), BakingActivity.this, "timer.ogg");
			 timer.setLooping(true);
		 } catch (IOException e) {
			e.printStackTrace();
		 }
		


	}
	/**
	 * Each sprite gets its own atlas sized to its image. The mold paths use
	 * Settings.CakepopShapeNo, for example shape 3 loads "Baking Scene/mold/3.png" and "Baking
	 * Scene/baked/3.png". Attach order sets draw order, so bg is at the back and ghost2 on top.
	 */
	public void loadscene() {
		
		bg=new Sprite(0, 0, get_Sprite_region(540,960, "Baking Scene/bg.png"), getVertexBufferObjectManager());
		text=new Sprite(10, 220, get_Sprite_region(529,97, "Baking Scene/text.png"), getVertexBufferObjectManager());
		spider1=new Sprite(345,-246,get_Sprite_region(91, 325, "Baking Scene/s1.png"), getVertexBufferObjectManager());
		spider2=new Sprite(228,1,get_Sprite_region(91, 325, "Baking Scene/s2.png"), getVertexBufferObjectManager());
		ghost2=new Sprite(18,270,get_Sprite_region(377, 437, "ghost2.png"),getVertexBufferObjectManager());
		mold=new Sprite(190,770, get_Sprite_region(403,164, "Baking Scene/mold/"+Settings.CakepopShapeNo+".png"), getVertexBufferObjectManager());
		mold2=new Sprite(190,770, get_Sprite_region(403,164, "Baking Scene/baked/"+Settings.CakepopShapeNo+".png"), getVertexBufferObjectManager());
		// The 3x4 sheet gives 12 frames; at 420 ms each with no looping the countdown runs about 5
		// seconds.
		timerasp=new AnimatedSprite(180,320, get_animatedSprite_region(543, 679, "Baking Scene/timer.png", 3, 4), getVertexBufferObjectManager());
		ovendoor=new AnimatedSprite(10,530, get_animatedSprite_region(519, 787, "Baking Scene/ovendoor.png", 1, 2), getVertexBufferObjectManager());
		smoke=new AnimatedSprite(10,530, get_animatedSprite_region(1038, 670, "Baking Scene/smoke.png", 2, 2), getVertexBufferObjectManager());
		// Tile 0 is the normal button and tile 1 the pressed one.
		next=new AnimatedSprite(380,760, get_animatedSprite_region(350, 102, "next.png",2,1), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// This is reached only after next() registers the button as a touch area, once
				// baking has finished.
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN)
				{setCurrentTileIndex(1);
				if (Settings.SoundsEnable) {
					try {
						click.play();
					} catch (SoundReleasedException e) {
						e.printStackTrace();
					}
				}}
				// Release leaves for the chilling step and closes this activity, so the back stack
				// does not keep the baking screen.
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP)
				{
					FlurryAgent.logEvent("Next Clicked");
					setCurrentTileIndex(0);
					Intent i=new Intent(BakingActivity.this,ChillingActivity.class);
					startActivity(i);
					finish();
				}
				// Returning true consumes every touch action on the button.
				return true;
				
			}
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// pulse the button between scale 1.0 and 1.08
				if (itemScale < 1.0)
					itemGrowing = true;
				else if (itemScale > 1.08)
					itemGrowing = false;
				// The step is 0.004 per frame, so from 1.0 the scale passes 1.08 after about 21
				// frames and then turns back. itemScale keeps changing while the tag is 1; only
				// applying it is skipped.
				if (!itemGrowing)
					itemScale -= 0.004;
				else
					itemScale += 0.004;
				// tag 0: no dialog is covering the button
				if(next.getTag()==0)
				setScale(itemScale);
				super.onManagedUpdate(pSecondsElapsed);
			}
			
		};
		
		scene.attachChild(bg);
		scene.attachChild(text);
		scene.attachChild(mold);
		scene.attachChild(mold2);
		// The baked mold stays hidden until the oven door starts to open.
		mold2.setVisible(false);
		scene.attachChild(smoke);
		smoke.setVisible(false);
		scene.attachChild(ovendoor);
		scene.attachChild(next);
		scene.attachChild(spider1);
		scene.attachChild(spider2);
		spidermover();
		spidermover2();
		// The button is hidden and not touchable until the oven sequence calls next().
		next.setVisible(false);
		next.setTag(0);
		scene.attachChild(timerasp);
		scene.attachChild(ghost2);
		bhoothscaler();
		if (Settings.SoundsEnable) {
			try {
				// The timer sound loops for the whole countdown and is paused when the door
				// animation ends.
				timer.play();
				timer.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		TenlogixAds.getInterestitial(AdPlace, BakingActivity.this);
		// The countdown drives the rest of the sequence: its finish starts the door animation, and
		// the door's finish starts the smoke and shows the button.
		timerasp.animate(420L, false, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				text.setVisible(false);
				timerasp.setVisible(false);
				// Two frames at 250 ms each, played once.
				ovendoor.animate(250L, false, new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						if (Settings.SoundsEnable) {
							try {
								ovensound.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
						// The molds are swapped when the door starts moving, so the baked mold
						// appears as the door opens.
						mold2.setVisible(true);
						mold.setVisible(false);
						
					}
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						if (Settings.SoundsEnable) {
							try {
								timer.pause();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
						smoke.setVisible(true);
						// Four frames at 320 ms each, played once with no listener.
						smoke.animate(320L,false);
						next();
					}
				});
			}
		});
}
	public void LoadingScene() {
		
		LoadingScene= new Scene();
		// A separate atlas for Load.png is created here for the loading sprite.
		bgl=new Sprite(0, 0, get_Sprite_region(540,960, "Load.png"), getVertexBufferObjectManager());
		witch=new Sprite(0, 155, get_Sprite_region(322,244, "witch.png"),getVertexBufferObjectManager()
				)
		{

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// The witch moves 5 units right on every engine update, so its speed depends on
				// frame rate; at 60 updates per second it crosses the 540-wide camera in under two
				// seconds.
				witch.setPosition(witch.getX()+5, witch.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}
		
		};
		
		LoadingScene.attachChild(bgl);
		
		LoadingScene.attachChild(witch);
		
	}
	@Override
	protected void onResume() {
		// resume_counter is above zero only after onPause, so the first resume leaves music to
		// onCreateScene. The try block also absorbs calls made before the scene fields exist.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
				// The timer sound runs until the door opens and next() shows the button.
				if (Settings.SoundsEnable && !next.isVisible())
					timer.resume();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}
	@Override
	protected void onPause() {
		// Counted before pausing so the next onResume knows it follows a pause.
		resume_counter++;
		try {
			if (Settings.MusicEnable) {
				
				bgMusic.pause();
			}
			// Checking isPlaying avoids pausing a sound that already finished or was paused; a
			// null timer before loadres is caught below.
			if(timer.isPlaying())
			timer.pause();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
		TenlogixAds.onPause(this);
	}
	@Override
	public void onStart() {
		// A Flurry session spans start to stop, using the key in Settings.
		FlurryAgent.onStartSession(this,Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the music first; the dialog's negative button resumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if(Settings.MusicEnable)
				{
					bgMusic.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		try {
			if(next.isVisible())
			{	
				// tag 1: stop the button's pulsing while the dialog is shown
				next.setTag(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
			
			try {
				// The message is sent only if the dialog is not already attached, so repeated
				// presses do not stack dialogs. If exitDialog is still null before the scene is
				// built, the exception returns false and the system handles the key.
				if(!exitDialog.hasParent())
			   myHandler.sendEmptyMessage(showExitDialogId);	
			} catch (Exception e) {
				return false;
			}
			
		
			// Consuming the key stops the activity from being closed by the default back handling.
			return true;
		}
		return false;
	}

	
	/**
	 * The layout holds the ad frame and the render surface named in getRenderSurfaceViewID.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.topads;
	}
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	/**
	 * The text passes through a field that the handler reads later, so a second call before the
	 * first is handled makes both toasts show the newer text.
	 */
	public void MakeToast(String Msg) {
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}
	/**
	 * Visibility and the touch area change together, so the button can only be pressed while it is
	 * shown.
	 */
	public void next() {
		next.setVisible(true);
		scene.registerTouchArea(next);
	}
	public void hidenext() {
		next.setVisible(false);
		scene.unregisterTouchArea(next);
	}

	/**
	 * Built once, during scene setup; onKeyDown and myHandler rely on it afterwards.
	 */
	public void MakeDialogs() {
		exitDialog = new MyDialogs(BakingActivity.this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512f,
				512f);
		// Yes leaves for the main menu and finishes this activity.
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				
				Intent i = new Intent(BakingActivity.this,
						MainMenuActivity.class);
				startActivity(i);
				finish();
			}
		};
		exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png",onPositiveButtonClick);

		// Not now resumes music, restores the button's pulsing, and dismisses the dialog, leaving
		// the timer sound as it was.
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				try {
					if (Settings.MusicEnable) {
						bgMusic.resume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			try {
				if(next.isVisible())
				{	
					next.setTag(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
				exitDialog.dismissDialog();
			}
		};
		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",
				onNegativeButtonClick);

	}
	/**
	 * Shared by the next button's onManagedUpdate and by grow(), so both change the same value
	 * when both run.
	 */
	private float itemScale = 1f;
	/**
	 * Registers a handler on the current scene that never unregisters and steps the shared scale
	 * by 0.003 per update; each call adds another such handler.
	 */
	public void grow(final Sprite item) {

		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {

				if (itemScale < 1.0)
					itemGrowing = true;
				else if (itemScale > 1.08)
					itemGrowing = false;
				if (!itemGrowing)
					itemScale -= 0.003;
				else
					itemScale += 0.003;

				item.setScale(itemScale);
			}

			@Override
			public void reset() {
				
			}
		});
	}
	/**
	 * Same as get_Sprite_region but with default texture options instead of bilinear premultiplied
	 * alpha.
	 */
	public TextureRegion get_thumbSprite_region(int width, int height,
			String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.DEFAULT);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				getAssets(), name, 0, 0);
	}
	/**
	 * Creates and loads an atlas exactly width by height and places the image at 0,0, so the size
	 * given must cover the image.
	 */
	public TextureRegion get_Sprite_region(int width, int height,
			String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				getAssets(), name, 0, 0);
	}
	/**
	 * The atlas is split evenly into col by row tiles; for example, 350x102 with 2 by 1 gives two
	 * 175x102 tiles.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(bgTex, getAssets(), name, 0, 0, col, row);
	}

	
	/**
	 * spider2 moves between y=1 and y=-141, 8 seconds each way; the first modifier starts at y=1,
	 * its placement in loadscene.
	 */
	public void spidermover2()
	{
		// two modifiers that hand over to each other to move spider2 up and down forever
		spideraMoveModifier=new MoveYModifier(8,1,-141, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Removing and resetting the other modifier when this one starts lets it be
				// registered again from the beginning when this one finishes.
				spider2.unregisterEntityModifier(spider2aMoveModifier);
				spider2aMoveModifier.reset();
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				spider2.registerEntityModifier(spider2aMoveModifier);
				
			}
		});
		
		spider2aMoveModifier=new MoveYModifier(8,-141,1, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				spider2.unregisterEntityModifier(spideraMoveModifier);
				spideraMoveModifier.reset();
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				spider2.registerEntityModifier(spideraMoveModifier);
				
			}
		});
		spider2.registerEntityModifier(spideraMoveModifier);
		
	}
	/**
	 * spider1 moves between y=-246 and y=0, 8 seconds each way, starting from its placement at
	 * -246.
	 */
	public void spidermover()
	{
		// two modifiers that hand over to each other to move spider1 up and down forever
		spiderMoveModifier=new MoveYModifier(8,-246,0, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The same hand-over as in spidermover2: unregister and reset on start, register
				// again on finish.
				spider1.unregisterEntityModifier(spider2MoveModifier);
				spider2MoveModifier.reset();
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				spider1.registerEntityModifier(spider2MoveModifier);
				
			}
		});
		
		spider2MoveModifier=new MoveYModifier(8,0,-246, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				spider1.unregisterEntityModifier(spiderMoveModifier);
				spiderMoveModifier.reset();
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				spider1.registerEntityModifier(spiderMoveModifier);
				
			}
		});
		spider1.registerEntityModifier(spiderMoveModifier);
		
	}
	/**
	 * Plays the ghost sound once, then runs the ghost animation a single time without looping.
	 */
	public void bhoothscaler()
	{
		if (Settings.SoundsEnable) {
			
			try {
				ghostsound.play();
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
			
 
		}
		// Fades from 0.3 to 1 over the same 4 seconds as the zoom-in.
		final AlphaModifier ghostalpha=new AlphaModifier(4f, 0.3f, 1f);
		// Scales the ghost from 0 to 2 over 4 seconds, starting the fade as it begins.
		final ScaleModifier bhoothzoom=new ScaleModifier(4f,0,2, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				ghost2.registerEntityModifier(ghostalpha);
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// After the zoom-in, a second 4-second modifier shrinks the ghost from 2 back to
				// 0, where it stays.
				final ScaleModifier bhooth2zoom=new ScaleModifier(4f,2,0, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
				});
				ghost2.registerEntityModifier(bhooth2zoom);
				
			}
		});
		ghost2.registerEntityModifier(bhoothzoom);
	}
}
