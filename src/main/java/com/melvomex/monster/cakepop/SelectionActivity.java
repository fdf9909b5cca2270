/*
 * Runs the cake-pop shape selection screen with AndEngine, inside an Android layout that also
 * holds an ad banner. At startup a loading scene with a moving witch sprite is shown. One second
 * after population, a timer builds the main scene: sounds, the exit dialog, four shape sprites,
 * four animated lights and a hidden next button. It then swaps that scene in and starts looping
 * music when enabled. Positions are written for a 540×960 design space that matches the camera.
 * Toasts and the exit dialog are sent to the UI thread through myHandler, and screen size and
 * audio switches are shared through Settings statics.
 */
package com.melvomex.monster.cakepop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;

public class SelectionActivity extends LayoutGameActivity {
	///////////////////////////////////////////////
	ImageView adcrossingbtn;
	Settings cxt;
	FrameLayout adsLayout;
	//////////////////////////////////////////////
	Scene scene, LoadingScene;
	public MyDialogs exitDialog;

	/**
	 * Scratch percentages written by getX and getY; because they are static, every instance shares
	 * them.
	 */
	static float x;
	static float y;
	/**
	 * These start at the design size; onCreateEngineOptions overwrites them with the display's
	 * pixel size, which getX and getY scale into.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	static int currentselectedbtn = 0;
	/**
	 * Message codes handled by myHandler: showToastId shows the text held in message, and
	 * showExitDialogId opens the exit dialog.
	 */
	public static final int showToastId = 0;
	public static final int showExitDialogId = 2;

	Handler myHandler, delayHandler;
	// ###################################
	Music bgMusic;
	/**
	 * Counts onPause calls; onResume touches music and shapes only once this is above zero,
	 * because on the first resume they have not been created yet.
	 */
	int resume_counter;
	Sound click, lightsound,lighton;

	// ##############hand###############
	float fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;

	int myTextureCount;
	@SuppressLint("HandlerLeak")
	ArrayList<BitmapTextureAtlas> myTextures;
	Vibrator myvibrator;
	Sprite bg, bgl, witch, bg2;
	BitmapTextureAtlas bglt;
	ITextureRegion bgltr;
	Sprite textl, text, text1, text2;
	BitmapTextureAtlas textlt;
	ITextureRegion textltr;
	// ##############animatedSprite###############
	AnimatedSprite dotl, next;
	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;
	AnimatedSprite light1, light2, light3, light4;
	// ##############Shapes###############
	Shapes mold1, mold2, mold3, mold4;

	// ##############arraylist of Shapes###############
	ArrayList<Shapes> mShapes;
	// ##############ITextureRegion###############
	ITextureRegion bg2tr,LockRegion;

	/**
	 * Direction flag for the scale pulse; grow and the next button's update both read it and both
	 * step itemScale.
	 */
	private boolean itemGrowing;

	// ##############Bird Modifiers###############
	MoveModifier birdmodifier, bird2modifier;
	IEntityModifier.IEntityModifierListener listener;
	TimerHandler boiltimer, mytimer;
	// ##############Shapes Sound###############
	private Sound shelf;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		delayHandler = new Handler();
		// hide the ad banner for a few seconds, then show it again, as every stage does
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}
				}, 3000);
			}
		});
		// Registers the banner under the placement name in AdPlace, which is already set because
		// field initializers run before onCreate.
		TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Records the real screen size in pixels, both here and in Settings; the camera below
		// still uses the fixed design size, and FillResolutionPolicy stretches it over the
		// surface.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Settings.CameraHeight = CAMERA_HEIGHT = displayMetrics.heightPixels;
		Settings.CameraWidth = CAMERA_WIDTH = displayMetrics.widthPixels;

		final Camera camera = new ZoomCamera(0, 0, 540,
				960);

		final EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		// Both audio managers are enabled so the music and sound factories used later have
		// managers to load into.
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		// Created on the UI thread, so its messages are handled there; engine-thread code uses it
		// to show toasts and the exit dialog.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(SelectionActivity.this, message,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1) {
					
				} else if (msg.what == 200) {
					
				} else if (msg.what == 3) {
					

				} else if (msg.what == showExitDialogId) {
					exitDialog.showDialog();
					// An interstitial ad is also requested for the same placement each time the
					// dialog opens.
					TenlogixAds.getInterestitial(AdPlace, SelectionActivity.this);
				} else {

				}
			}
		};
		myHandler.sendEmptyMessage(200);
		return EO;

	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		MusicFactory.setAssetBasePath("mfx/");
		// On failure the error is only logged and bgMusic stays null.
		try {
			//music
			this.bgMusic = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "game play.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}

		// ##############LoadingScene###############

		this.bglt = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Loads the loading-screen image into its own 1024×1024 atlas before the callback reports
		// that resources are done.
		this.bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.bglt, this, "Load.png", 0, 0);
		this.bglt.load();

		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Builds LoadingScene, which is shown first while the main scene is prepared.
		this.LoadingScene();

		pOnCreateSceneCallback.onCreateSceneFinished(this.LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			org.andengine.ui.IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		// A one-second timer defers building the main scene so the loading scene is drawn first;
		// the code below then runs on the engine's update thread.
		mEngine.registerUpdateHandler(new TimerHandler(1L,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						scene = new Scene();
						// loadres must run first, because the next button created in loadscene
						// plays the click sound it loads.
						loadres();
						Prefs.InitializePrefs(SelectionActivity.this);
						// ##############Exit Dailogue###############
						MakeDialogs();

						// ##############Loading Scene Change###############

						loadscene();
						// Only the loading background is detached; the witch stays attached to
						// LoadingScene, which is no longer shown.
						bgl.detachSelf();

						mEngine.setScene(scene);
						// ##############Main Scene Change Ends###############

						if (Settings.MusicEnable) {
							try {
								bgMusic.play();
								bgMusic.setLooping(true);
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
					}
				}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Maps an x in the 540-wide design space to screen pixels through a percentage; for example,
	 * xval 270 on a 1080-pixel-wide display gives x = 50, then 0.5 × 1080 = 540.
	 */
	public float getX(float xval) {
		x = (xval / 540) * 100;
		return (x / 100) * CAMERA_WIDTH;
	}

	/**
	 * Same mapping for heights against 960; for example, yval 480 on a 1920-pixel display gives y
	 * = 50 and returns 960.
	 */
	public float getY(float yval) {
		y = (yval / 960) * 100;

		return ((y / 100) * CAMERA_HEIGHT);

	}

	/**
	 * Makes item pulse between about 1.0 and 1.08 scale by stepping the shared itemScale 0.003 on
	 * each engine update, so speed follows the frame rate, not pSecondsElapsed. Starting at 1 with
	 * itemGrowing false, the first update gives 0.997, the next switches to growing, and the scale
	 * climbs until it passes 1.08. The handler is attached to whichever scene is current when this
	 * is called.
	 */
	public void grow(final Sprite item) {
		this.mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// pulse the scale between 1 and 1.08
				if (itemScale < 1) {
					itemGrowing = true;
				} else if (itemScale > 1.08) {
					itemGrowing = false;
				}
				if (itemGrowing == false) {
					itemScale = (float) (itemScale - 0.003);
				} else {
					itemScale = (float) (itemScale + 0.003);
				}
				item.setScale(itemScale);
			}

			public void reset() {
			}
		});
	}

	/**
	 * Shared pulse scale starting at 1; grow and the next button both change it, so when both run
	 * their steps add up.
	 */
	private float itemScale = 1f;

	/**
	 * Loads the lock image region and the click and light sounds; a failed sound load is logged
	 * and leaves that sound null.
	 */
	public void loadres() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		SoundFactory.setAssetBasePath("mfx/");
		LockRegion=get_Sprite_region(64, 64, "lock.png");
		try {
			click = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "click.ogg");
			lightsound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "light.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadscene() {

		// ##############animatedSprite###############
		light1 = new AnimatedSprite(
				0,80,
				get_animatedSprite_region(554, 389, "Selection Scene/light.png", 2, 1),
				getVertexBufferObjectManager());
		light2 = new AnimatedSprite(
				270,80,
				get_animatedSprite_region(554, 389, "Selection Scene/light.png", 2, 1),
				getVertexBufferObjectManager());
		light3 = new AnimatedSprite(
				-10,430,
				get_animatedSprite_region(554, 389, "Selection Scene/light.png", 2, 1),
				getVertexBufferObjectManager());
		light4 = new AnimatedSprite(
				270,430,
				get_animatedSprite_region(554, 389, "Selection Scene/light.png", 2, 1),
				getVertexBufferObjectManager());

		// ##############Sprite###############

		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "Selection Scene/bg.png"),
				getVertexBufferObjectManager());
		// Two-frame button where frame 0 is idle and frame 1 is pressed; it starts hidden and
		// becomes touchable only after next() registers it.
		next = new AnimatedSprite(
				370,
				740,
				get_animatedSprite_region(350, 102, "next.png", 2, 1),
				getVertexBufferObjectManager()) {
			// pCurrentTileIndex = 0 first button
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
					if (Settings.SoundsEnable) {
						try {
							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}

				}
				// On release it logs an analytics event, restores the idle frame, opens the mixing
				// screen and finishes this one.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Next Clicked");

					this.setCurrentTileIndex(0);

					Intent i = new Intent(SelectionActivity.this,
							MixingActivity.class);
					startActivity(i);
					finish();
				}
				// Returning true consumes every touch on the button, so nothing underneath
				// receives it.
				return true;
			}

			// Pulses the button like grow but in steps of 0.004. The scale is applied only while
			// the tag is 0, so pressing back (tag 1) freezes the button while the exit dialog is
			// open, though itemScale keeps changing.
			protected void onManagedUpdate(final float pSecondsElapsed) {
				if (itemScale < 1) {
					itemGrowing = true;
				} else if (itemScale > 1.08) {
					itemGrowing = false;
				}
				if (itemGrowing == false) {
					itemScale = (float) (itemScale - 0.004);
				} else {
					itemScale = (float) (itemScale + 0.004);
				}
				if (next.getTag() == 0) {
					this.setScale(itemScale);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// ##############Shapes###############
		mShapes = new ArrayList<Shapes>();
		// Each shape gets a label from "1" to "4" and a reference to this activity.
		mold1 = new Shapes(30, 190, get_Sprite_region(206, 213, "Selection Scene/1.png"),
				this.getVertexBufferObjectManager(), this, "1");

		mold2 = new Shapes(300, 215, get_Sprite_region(206, 183, "Selection Scene/2.png"),
				this.getVertexBufferObjectManager(), this, "2");
		// ####Second Row

		mold3 = new Shapes(60, 520,get_Sprite_region(132, 204, "Selection Scene/3.png"),
				this.getVertexBufferObjectManager(), this, "3");
		mold4 = new Shapes(330, 520, get_Sprite_region(175, 204, "Selection Scene/4.png"),
				this.getVertexBufferObjectManager(), this, "4");
		mShapes.add(mold1);
		mShapes.add(mold2);
		mShapes.add(mold3);
		mShapes.add(mold4);
		// #######################################################

		AttachChilds();
	}

	/**
	 * Attachment order is drawing order: background, then shapes, then lights over them, with the
	 * next button on top.
	 */
	public void AttachChilds() {

		scene.attachChild(bg);
		scene.attachChild(mold1);
		scene.attachChild(mold2);
		scene.attachChild(mold3);
		scene.attachChild(mold4);
		scene.attachChild(light1);
		scene.attachChild(light2);
		scene.attachChild(light3);
		scene.attachChild(light4);
		scene.attachChild(next);
		next.setVisible(false);
		// Tag 0 lets the next button's pulse apply; onKeyDown and the exit dialog's negative
		// button switch it.
		next.setTag(0);
		// Only the shapes become touchable here; the next button waits for next().
		registertouch();
		TenlogixAds.getInterestitial(AdPlace, this);
	}

	public void registertouch() {
		this.scene.registerTouchArea(mold1);
		this.scene.registerTouchArea(mold2);
		this.scene.registerTouchArea(mold3);
		this.scene.registerTouchArea(mold4);
	}

	/**
	 * Builds the loading scene from its own copy of Load.png and a witch sprite that moves 5 units
	 * right on every update, with no limit or wrap.
	 */
	public void LoadingScene() {
		LoadingScene = new Scene();
		bgl = new Sprite(0f, 0f, get_Sprite_region(540, 960, "Load.png"), getVertexBufferObjectManager());
		witch = new Sprite(0, 155, get_Sprite_region(322, 244, "witch.png"), getVertexBufferObjectManager()) {

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				witch.setPosition(witch.getX() + 5, witch.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		LoadingScene.attachChild(bgl);
		LoadingScene.attachChild(witch);
	}

	@Override
	protected void onResume() {
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					// Music
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
				for (int i = 0; i < mShapes.size(); i++) {
					// Each shape's onResume runs only when Prefs reports that all shapes are
					// unlocked.
					if (Prefs.getUnlockAllShapes()) {
						mShapes.get(i).onResume();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}

	@Override
	protected void onPause() {
		// Marks that any later onResume is not the first one.
		resume_counter++;
		try {

			if (Settings.MusicEnable) {
				bgMusic.pause();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
		TenlogixAds.onPause(this);

	}

	@Override
	public void onStart() {
		// Starts the analytics session with the key from Settings and records a page view; onStop
		// ends the session.
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}


	/**
	 * Handles the back key. It freezes the next button's pulse if the button is shown, pauses
	 * music, and posts the exit dialog unless the dialog already has a parent, so repeated presses
	 * don't open it twice. Until the main scene is built, next and exitDialog are null; those
	 * exceptions are caught and the key is then reported as unhandled.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (next.isVisible()) {
					next.setTag(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (Settings.MusicEnable) {
					bgMusic.pause();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				if (!exitDialog.hasParent()) {
					myHandler.sendEmptyMessage(showExitDialogId);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private String message;

	/**
	 * Stores the text, then posts showToastId so the toast is shown on the UI thread; a second
	 * call before that message is handled replaces the text.
	 */
	public void MakeToast(String Msg) {

		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	/**
	 * Builds the exit dialog with its background and two buttons; this must run before onKeyDown
	 * can show it.
	 */
	public void MakeDialogs()

	{
		// ##############Exit Dialog Start###############
		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(512, 512, "dialogs/mainmenubg.png",
				512f, 512f);
		// The yes button returns to the main menu and closes this screen.
		MyDialogs.OnMyDialogClickListener PositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {

				Intent i = new Intent(SelectionActivity.this,MainMenuActivity.class);

				startActivity(i);
				SelectionActivity.this.finish();

			}
		};
		exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png", PositiveButtonClick);
		// The not-now button resumes music if enabled, turns the next button's pulse back on and
		// dismisses the dialog.
		MyDialogs.OnMyDialogClickListener NegativeButtonClick =
			new MyDialogs.OnMyDialogClickListener() {
				public void onMyClick() {
					try {
						if (Settings.MusicEnable) {
							bgMusic.resume();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (next.isVisible()) {
							next.setTag(0);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					exitDialog.dismissDialog();
				}
			};
		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",
				NegativeButtonClick);
	}

	/**
	 * Creates an atlas of exactly width × height, loads it, and places the named asset at its
	 * origin; the given size must cover the image.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		TextureRegion mytr;
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		mytr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				bgTex, this.getAssets(), name, 0, 0);
		return mytr;
	}
	/**
	 * Same as get_Sprite_region, but splits the image into col × row frames; for example, 350×102
	 * with 2 columns and 1 row gives two 175×102 frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name,
			int col, int row) {
		TiledTextureRegion mytr;
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		mytr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bgTex, this.getAssets(), name, 0, 0, col, row);
		return mytr;
	}

	int currentSelectedBtnChildCount = 0;

	int beatertile = 0, nexttap = 0;

	/**
	 * Sets light frame 0 for the shape number held in Settings.haslight, then removes the next
	 * button from touch handling; nothing happens while haslight is null.
	 */
	public void lightscheck() {
		if (Settings.haslight != null) {
			if (Settings.haslight != null) {
				if (Settings.haslight== "1") {
					light1.setCurrentTileIndex(0);
				} else if (Settings.haslight == "2") {
					light2.setCurrentTileIndex(0);
				} else if (Settings.haslight == "3") {
					light3.setCurrentTileIndex(0);
				} else if (Settings.haslight == "4") {
					light4.setCurrentTileIndex(0);
				}
				scene.unregisterTouchArea(next);
				
			}

		}
	}

	/**
	 * Shows the next button and makes it touchable; lightscheck undoes only the touch part.
	 */
	public void next() {
		next.setVisible(true);
		scene.registerTouchArea(next);
	}
	/**
	 * Placement name passed to every ad call in this activity.
	 */
	String AdPlace="Selection";
	/**
	 * The layout supplies the ad views and the render surface that getRenderSurfaceViewID names.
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
	 * Resizes k from design units to pixels with getX and getY; calling it twice scales twice.
	 */
	public void setspritesize(Sprite k)
    {
    	k.setSize(getX(k.getWidth()), getY(k.getHeight()));
    }
}
