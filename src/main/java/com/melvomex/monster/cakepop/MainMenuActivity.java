/*
 * Runs the game's main menu on AndEngine, inside an Android layout that also holds an ad banner.
 * Startup follows the engine's callbacks: the engine options fix a 540x960 camera and build the
 * main-thread Handler, the resources step loads only the loading image, and the loading scene is
 * shown. A one-shot one-second timer then loads the menu art and sound, initialises Prefs, builds
 * the dialogs and swaps in the menu scene. Menu sprites handle their own touches, either launching
 * other activities or toggling music and sound in both Settings and Prefs. Dialogs and toasts are
 * raised by posting message ids to myHandler, and each looping animation is a pair of modifiers
 * that register each other when one finishes.
 */
package com.melvomex.monster.cakepop;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

import store.StoreActivity;

public class MainMenuActivity extends LayoutGameActivity {

	/**
	 * Start at the design size, but onCreateEngineOptions overwrites them with the real screen
	 * pixels; the camera itself always stays 540x960.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	/**
	 * Message ids read by the switch in myHandler.
	 */
	public static final int showToastId = 0;
	public static final int InitializeChartBoostId = 1;
	public static final int showExitDialogId = 2;
	public static final int showRatingDialogId = 4;

	/**
	 * Posts the delayed re-show of the ad views on the main thread.
	 */
	Handler delayHandler;

	public static final int showdailybonusDialogId = 5;
	/**
	 * Created in onCreateEngineOptions; dialogs and toasts go through it so they run on the Looper
	 * of the thread that created it.
	 */
	Handler myHandler;

	BitmapTextureAtlas bgt;
	ITextureRegion bgtr;

	BitmapTextureAtlas bglt;
	ITextureRegion bgltr;

	BitmapTextureAtlas textlt;
	ITextureRegion textltr;

	ITextureRegion bg2tr;

	BuildableBitmapTextureAtlas dotla;

	MoveModifier birdmodifier;
	MoveModifier bird2modifier;

	/**
	 * Built by MakeDialogs inside the startup timer, so they are null until the menu scene exists.
	 */
	public MyDialogs exitDialog;
	public MyDialogs ratingDialog;
	public MyDialogs dailybonusDialog;

	AnimatedSprite ratebtn, tenlogix, musicBtn, soundBtn, dotl, store;

	Sprite cakepop, glow, witch, play, logo, bg, candy, bg2, bg1, spider,
			lights;

	RotationModifier spiderRotationModifier, spider2RotationModifier;

	/**
	 * Current pulse scale of the play button; it moves 0.01 per frame and turns around below 1.0
	 * or above 1.4.
	 */
	private float PlayScale = (float) 0.9;

	private RotationModifier logoRotationModifier, logo2RotationModifier;

	public int final_y;
	/**
	 * Glow angle in degrees, raised by 3 on each frame the glow updates.
	 */
	public float rot = 1;
	public int btntap;
	/**
	 * Counts onPause calls; onResume only touches bgMusic once this is above zero.
	 */
	int resume_counter;

	Scene scene, LoadingScene;

	Music bgMusic;

	static float x, y;

	Sound btns, boils;
	String path;

	String mExchangerID = "YOUR_EXCHANGER_ID";
	private Sound clickSound;

	int mNativeXID = 0;
	String mNativeXAppName = "Cakepop Maker";
	String mNativeXAdPlacement = "myAd";

	boolean dialogpresent = false;

	Settings cxt;

	Vibrator myvibrator;

	FrameLayout adsLayout;

	ImageView adcrossingbtn;

	String AdPlace = "MainMenu";

	int beatertile = 0;

	TimerHandler mytimer;

	boolean beating = false;

	/**
	 * True while the play pulse is growing, false while it is shrinking.
	 */
	private boolean PlayGrowing;

	TimerHandler boiltimer;

	AlphaModifier glow1mod, glow2mod;

	Sprite glowbg;

	IEntityModifier.IEntityModifierListener listener;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// super.onCreate builds the engine, calls onCreateEngineOptions and sets the content view
		// from getLayoutID, so myHandler and the ad views exist only after it.
		super.onCreate(pSavedInstanceState);

		TenlogixAds.enableAds(true, true, true, true, true, true, false, true);

		TenlogixAds.initTenlogixAds(getApplicationContext(), "Tenlogix", false,
				TenlogixAds.ScreenOrientation_Portrait);

		adsLayout = (FrameLayout) findViewById(R.id.adslayout);

		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);

		delayHandler = new Handler();

		// Hides the ad banner for a few seconds when its close button is tapped
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adcrossingbtn.setVisibility(View.INVISIBLE);

				adsLayout.setVisibility(View.INVISIBLE);

				// After 3000 ms both views are shown again; a second tap during the wait queues a
				// second timer.
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);

						adsLayout.setVisibility(View.VISIBLE);
					}
				}, 3000);

			}
		});

		// Passes the banner container and the close button to the ad library under the MainMenu
		// placement.
		TenlogixAds.onCreate(MainMenuActivity.this, adsLayout, AdPlace,
				adcrossingbtn);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		DisplayMetrics displaymetrics = new DisplayMetrics();

		// The real pixel size is stored in Settings for other screens; for example, a 1080x1920
		// display gives CameraWidth 1080 and CameraHeight 1920.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		Settings.CameraHeight = CAMERA_HEIGHT = displaymetrics.heightPixels;

		Settings.CameraWidth = CAMERA_WIDTH = displaymetrics.widthPixels;

		// The scene is always laid out in 540x960 units, and FillResolutionPolicy stretches that
		// to the whole surface. On a 1080x1920 screen each unit is two pixels, while other aspect
		// ratios are scaled unevenly.
		final Camera camera = new ZoomCamera(0, 0, 540, 960);

		EngineOptions EO = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);

		// Without these options the engine has no music or sound manager for loadres to pass to
		// MusicFactory and SoundFactory.
		EO.getAudioOptions().setNeedsMusic(true);

		EO.getAudioOptions().setNeedsSound(true);

		myvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Runs UI work (toasts, dialogs, ads) on the main thread
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case showExitDialogId:
					exitDialog.showDialog();
					break;
				case showRatingDialogId:
					// The flag is checked again here because it can change between sending and
					// handling the message; when it is already set, an interstitial ad is
					// requested instead.
					if (!Prefs.getRating()) {
						// Tag 1 stops the play button's pulse while the dialog is up; each rating
						// button sets it back to 0.
						play.setTag(1);
						ratingDialog.showDialog();
						// The engine's update thread walks the logo's modifiers, so they are
						// removed there.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								logo.unregisterEntityModifier(logoRotationModifier);
								logo.unregisterEntityModifier(logo2RotationModifier);
							}
						});
					} else {
						TenlogixAds.getInterestitial(AdPlace, MainMenuActivity.this);
					}

					break;

				case showToastId:
					Toast.makeText(MainMenuActivity.this, message,
							Toast.LENGTH_SHORT).show();
					break;
				case showdailybonusDialogId:
					dailybonusDialog.showDialog();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		myHandler.sendEmptyMessage(InitializeChartBoostId);

		return EO;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		// The two branches cover both values of FirstTime, so path is always set: Load1.png on the
		// first run, Load.png afterwards.
		if (Settings.FirstTime) {
			path = "Load1.png";
		} else if (!Settings.FirstTime) {
			path = "Load.png";
		}
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Only this 1024x1024 texture is loaded at this point; the menu art is loaded later by the
		// timer in onPopulateScene.
		bglt = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, path, 0, 0);

		bglt.load();

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(
			final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Builds LoadingScene and bg1, which the engine shows first.
		LoadingScene();
		myHandler.sendEmptyMessage(InitializeChartBoostId);
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// Builds the main menu one second after the loading scene is shown
		mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				// Unregistering from inside the callback makes the timer fire once instead of
				// every second.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				scene = new Scene();
				// Binding keeps later events of a touch on the area where it started, so a finger
				// that slides off a button still delivers ACTION_UP to that button.
				scene.setTouchAreaBindingOnActionDownEnabled(true);
				scene.setTouchAreaBindingOnActionMoveEnabled(true);

				// loadres must run before loadscene, which uses bgtr and clickSound. Prefs must be
				// ready before loadscene reads the saved date, and the dialogs must exist before
				// the queued daily bonus message is handled.
				loadres();

				Prefs.InitializePrefs(MainMenuActivity.this);

				MakeDialogs();

				loadscene();
				// Removes the loading image from LoadingScene just before the menu scene replaces
				// it.
				bg1.detachSelf();

				mEngine.setScene(scene);

				// logomover needs the logo made by loadscene, and it creates logoRotationModifier,
				// which the dialog buttons and the rating message later remove or register again.
				logomover();

				if (Settings.MusicEnable) {
					try {
						bgMusic.play();

						bgMusic.setLooping(true);
					} catch (SoundReleasedException e) {

						e.printStackTrace();
					}
				}

				// The play button sets CommingFromPlay, so the rating prompt appears when the menu
				// is built again after a play session; the prompt is queued behind any daily bonus
				// message that loadscene sent.
				if (Settings.CommingFromPlay) {

					if (!Prefs.getRating()) {
						
						myHandler.sendEmptyMessage(showRatingDialogId);

					}
				}

			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	/**
	 * Loads the menu background into its own 540x960 atlas, then the menu music and the click
	 * sound from mfx/. A failed asset load is only logged and leaves bgMusic or clickSound null.
	 */
	public void loadres() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		bgt = new BitmapTextureAtlas(this.getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgtr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgt,
				this, "Menu Scene/bg.png", 0, 0);

		bgt.load();

		MusicFactory.setAssetBasePath("mfx/");
		try {

			// The music is created paused; onPopulateScene starts it and sets it to loop only if
			// MusicEnable is set.
			bgMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(),
					this, "menu.ogg");

		} catch (final IOException e) {
			Debug.e(e);
		}

		SoundFactory.setAssetBasePath("mfx/");
		try {

			clickSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "click.ogg");

		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Creates every menu sprite, each from its own atlas made by the get_ helpers, with its touch
	 * and per-frame behaviour in anonymous subclasses. It then positions, attaches and registers
	 * them and clears the per-game Settings, in that order.
	 */
	public void loadscene() {

		bg = new Sprite(0, 0, bgtr, getVertexBufferObjectManager());
		// The logo's start position is replaced by setitemsPositions, as are the buttons created
		// at 0, 0.
		logo = new Sprite(21, 69, get_Sprite_region(492, 205, "Menu Scene/logo.png"),
				getVertexBufferObjectManager());
		lights = new Sprite(2, 173,
				get_Sprite_region_default(540, 512, "Menu Scene/light.png"),
				getVertexBufferObjectManager());
		cakepop = new Sprite(0, 433,
				get_Sprite_region(540, 527, "Menu Scene/pops.png"),
				getVertexBufferObjectManager());
		spider = new Sprite(360, -70,
				get_Sprite_region(112, 257, "Dipping Scene/spiderm.png"),
				getVertexBufferObjectManager());
		glow = new Sprite(117, 647,
				get_Sprite_region(352, 348, "Menu Scene/glow.png"),
				getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				// Grows by 3 degrees per frame regardless of pSecondsElapsed, so the spin speed
				// follows the frame rate: at 60 fps that is 180 degrees a second.
				rot += 3;
				setRotation(rot);

				super.onManagedUpdate(pSecondsElapsed);

			}
		};
		play = new Sprite(0, 0,
				get_Sprite_region(189, 193, "Menu Scene/play.png"),
				this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// A press alone sets CommingFromPlay, which onPopulateScene checks the next time
				// the menu is built.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					FlurryAgent.logEvent("Play", true);

					Settings.CommingFromPlay = true;
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (Settings.SoundsEnable)
						clickSound.play();

					// Clearing FirstTime makes the next loading screen use Load.png and show the
					// moving witch.
					Settings.FirstTime = false;
					Intent i;

					i = new Intent(MainMenuActivity.this, SelectionActivity.class);

					startActivity(i);

					// finish ends the menu, so coming back here builds it again and runs the
					// startup timer again.
					finish();

				}

				return true;
			}

			// Pulses the play button between the two scale limits
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				// Starting at 0.9, the scale climbs 0.01 per frame to just over 1.4, then falls to
				// just under 1.0 and climbs again, about 50 frames each way. Float rounding makes
				// the exact turning values approximate.
				if (PlayScale < 1.0) {
					PlayGrowing = true;
				} else if (PlayScale > 1.4)
				{
					PlayGrowing = false;
				}

				if (!PlayGrowing) {
					PlayScale -= 0.01;
				} else {
					PlayScale += 0.01;
				}

				// PlayScale keeps changing while the tag is not 0; only the scaling is held, so
				// the button resumes at whatever value the counter has reached.
				if (play.getTag() == 0)

					this.setScale(PlayScale);

				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		store = new AnimatedSprite(0, 0,
				get_Animated_Sprite(320, 116, "Menu Scene/store.png", 2, 1),
				this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					FlurryAgent.logEvent("Store", true);

					// Tile 1 is the pressed frame and tile 0 the normal one: the two 160x116 tiles
					// of the 320x116 image.
					this.setCurrentTileIndex(1);

				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					this.setCurrentTileIndex(0);

					if (Settings.SoundsEnable)
						clickSound.play();

					Intent i;
					i = new Intent(MainMenuActivity.this, StoreActivity.class);
					// The menu is not finished here, so it resumes when the store closes; onPause
					// and onResume pause and resume the music around the visit.
					startActivity(i);

				}

				return true;
			}
		};

		ratebtn = new AnimatedSprite(0, 0,
				get_Animated_Sprite(300, 116, "Menu Scene/rate.png", 2, 1),
				this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					FlurryAgent.logEvent("Rate", true);

					this.setCurrentTileIndex(1);

				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					this.setCurrentTileIndex(0);
					if (Settings.SoundsEnable)
						clickSound.play();

					// The market scheme opens the store listing for this app's own package.
					String url = "market://details?id=" + getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}

				return true;
			}
		};
		tenlogix = new AnimatedSprite(0, 0,
				get_Animated_Sprite(320, 116, "Menu Scene/tlx.png", 2, 1),
				this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					FlurryAgent.logEvent("Tenlogix", true);
					this.setCurrentTileIndex(1);

				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setCurrentTileIndex(0);

					if (Settings.SoundsEnable)
						clickSound.play();

					FlurryAgent.logEvent("tenlogix", true);

					// Opens a store web page for the developer's apps.
					String url = "https://play.google.com/store/apps/developer?id=Example+Games";

					// Calls Prefs.setRating, the same call the rating buttons of both dialogs
					// make.
					Prefs.setRating();

					Intent i = new Intent(Intent.ACTION_VIEW);

					i.setData(Uri.parse(url));

					startActivity(i);

				}

				return true;
			}
		};

		musicBtn = new AnimatedSprite(0, 0,
				get_Animated_Sprite(324, 100, "Menu Scene/musice.png", 2, 1),
				this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					FlurryAgent.logEvent("Music Button", true);

				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (Settings.SoundsEnable)
						clickSound.play();

					// Tile 0 shows music on and tile 1 shows it off; the new state is written to
					// both Settings and Prefs.
					if (Settings.MusicEnable == false) {
						musicBtn.setCurrentTileIndex(0);

						Settings.MusicEnable = true;
						Prefs.setMusic(true);
						try {
							bgMusic.play();
							bgMusic.setLooping(true);
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else {
						musicBtn.setCurrentTileIndex(1);

						Settings.MusicEnable = false;
						Prefs.setMusic(false);

						bgMusic.pause();
					}
				}

				return true;

			}

		};
		// Makes the button's first frame match the saved setting.
		if (Settings.MusicEnable == false) {
			musicBtn.setCurrentTileIndex(1);
		}
		soundBtn = new AnimatedSprite(0, 0,
				get_Animated_Sprite(324, 100, "Menu Scene/sounde.png", 2, 1),
				this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Only ACTION_UP is handled. The click is heard only when sound is being switched
				// off, because SoundsEnable is still true at that moment.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable == false) {
						soundBtn.setCurrentTileIndex(0);

						Settings.SoundsEnable = true;
						Prefs.setSounds(true);

					}

					else {
						clickSound.play();

						soundBtn.setCurrentTileIndex(1);

						Settings.SoundsEnable = false;
						Prefs.setSounds(false);
					}
				}

				return true;
			}

		};

		if (Settings.SoundsEnable == false) {
			soundBtn.setCurrentTileIndex(1);
		}

		// Tag 0 lets the play button pulse from the first frame.
		play.setTag(0);

		logo.setTag(0);
		setitemsPositions();
		attachChilds();
		registerLocalTouches();
		restsettings();
	}

	/**
	 * Final layout in 540x960 camera units, with x growing to the right and y growing downward.
	 */
	public void setitemsPositions() {

		play.setPosition(209, 745);

		store.setPosition(6, 740);

		tenlogix.setPosition(2, 227);

		ratebtn.setPosition(400, 735);

		musicBtn.setPosition(398, 273);

		soundBtn.setPosition(392, 390);

		logo.setPosition(24, 28);
	}

	/**
	 * Attach order is draw order: bg is at the back, and the buttons, attached last, are drawn
	 * over the glow and the spider.
	 */
	public void attachChilds() {

		scene.attachChild(bg);
		scene.attachChild(lights);
		scene.attachChild(cakepop);
		scene.attachChild(logo);
		scene.attachChild(spider);
		scene.attachChild(glow);
		scene.attachChild(play);
		scene.attachChild(store);
		scene.attachChild(tenlogix);
		scene.attachChild(musicBtn);
		scene.attachChild(soundBtn);
		scene.attachChild(ratebtn);

		glows();
		spidermover();

		// Today's date is formatted as yyyy/MM/dd in the device's local time zone, the same form
		// that is saved in Prefs.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		String ActualDate = dateFormat.format(date);

		// Show the daily bonus once per calendar day
		if (!Prefs.getDate().equalsIgnoreCase(ActualDate)) {
			// The date is saved as soon as the mismatch is seen, so building the menu again later
			// the same day does not queue the bonus a second time.
			Prefs.setDate(ActualDate);
			myHandler.sendEmptyMessage(showdailybonusDialogId);
		}

	}

	/**
	 * Swings the logo between -3 and 3 degrees, two seconds in each direction, using two modifiers
	 * that hand over to each other. Each one, on start, unregisters and resets the other; on
	 * finish, it registers the other.
	 */
	public void logomover() {
		logoRotationModifier = new RotationModifier(2, -3, 3,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						// The pivot is local point (241, 84) of the 492x205 logo, so the logo
						// rocks about a point near its middle rather than its corner.
						logo.setRotationCenter(241, 84);

						logo.unregisterEntityModifier(logo2RotationModifier);

						// Reset rewinds the other modifier so it runs its full two seconds the
						// next time it is registered.
						logo2RotationModifier.reset();

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						logo.registerEntityModifier(logo2RotationModifier);

					}
				});

		logo2RotationModifier = new RotationModifier(2, 3, -3,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						logo.setRotationCenter(241, 84);

						logo.unregisterEntityModifier(logoRotationModifier);

						logoRotationModifier.reset();

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						logo.registerEntityModifier(logoRotationModifier);

					}
				});

		logo.registerEntityModifier(logoRotationModifier);

	}

	/**
	 * Only these six sprites receive onAreaTouched calls; the logo, glow, spider and background
	 * ignore touches.
	 */
	public void registerLocalTouches() {

		scene.registerTouchArea(play);
		scene.registerTouchArea(store);
		scene.registerTouchArea(tenlogix);
		scene.registerTouchArea(musicBtn);
		scene.registerTouchArea(soundBtn);
		scene.registerTouchArea(ratebtn);
	}

	/**
	 * Builds the scene shown while the menu loads; onCreateScene hands it to the engine, and the
	 * timer later replaces it with the menu scene.
	 */
	public void LoadingScene() {

		LoadingScene = new Scene();

		bg1 = new Sprite(0, 0, bgltr, getVertexBufferObjectManager());

		LoadingScene.attachChild(bg1);

		// The witch appears only after the first play. It moves 5 units right per frame from x 0,
		// so at 60 fps it crosses the 540 units in about 1.8 seconds, and it is never moved back.
		if (!Settings.FirstTime) {
			witch = new Sprite(0, 155,
					get_Sprite_region(322, 244, "witch.png"),
					getVertexBufferObjectManager()) {
				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {

					witch.setPosition(witch.getX() + 5, witch.getY());

					super.onManagedUpdate(pSecondsElapsed);

				}
			};

			LoadingScene.attachChild(witch);
		}

	}

	@Override
	protected void onResume() {

		// On the first onResume the startup timer has not yet loaded bgMusic, so the music is only
		// resumed after at least one pause.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {

					bgMusic.resume();

					bgMusic.setLooping(true);

				}

			} catch (Exception e) {

				Log.d("Error", "Error in    " + e);
			}

		}

		super.onResume();
		TenlogixAds.onResume(this);
	}

	@Override
	protected void onPause() {

		resume_counter++;

		// The catch also absorbs the NullPointerException raised when the activity pauses before
		// the timer has loaded bgMusic.
		try {
			if (Settings.MusicEnable) {

				bgMusic.pause();

			}
		} catch (Exception e) {

			Log.d("Error", "Error in    " + e);
		}

		super.onPause();
		TenlogixAds.onPause(this);
	}

	@Override
	public void onStart() {

		// Starts an analytics session with the id from Settings; onStop ends it, so each visible
		// period of the menu counts as one session.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back does not show exitDialog here; it sets dialogpresent and asks the ad library for
		// its exit ad under the MainMenu placement.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dialogpresent = true;

			TenlogixAds.getExitAd(AdPlace, MainMenuActivity.this);

		}

		return false;

	}

	/**
	 * Text for the next showToastId message. It is read when the handler runs, so two quick
	 * MakeToast calls both show the second text.
	 */
	private String message;

	public void MakeToast(String Msg) {

		message = Msg;

		myHandler.sendEmptyMessage(showToastId);
	}

	/**
	 * Builds the three dialogs drawn by the engine. Each button that dismisses a dialog restores
	 * what the rating message turned off, registering logoRotationModifier again and setting
	 * play's tag back to 0.
	 */
	public void MakeDialogs() {

		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/exitbg.png", 541, 395);

		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {

				// Clearing CommingFromPlay keeps the rating prompt from appearing the next time
				// the menu is built.
				Settings.CommingFromPlay = false;

				finish();

			}
		};

		exitDialog.setMyPositveButton(1, 2, "dialogs/exit.png",
				onPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {

				exitDialog.dismissDialog();

				logo.registerEntityModifier(logoRotationModifier);
				play.setTag(0);

				try {
					if (Settings.MusicEnable)
						bgMusic.play();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};

		exitDialog.setMyNegativeButton(1, 2, "dialogs/notnow.png",
				onNegativeButtonClick);

		MyDialogs.OnMyDialogClickListener onNeutralButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {

				FlurryAgent.logEvent("Rateus", true);

				String url = "market://details?id=" + getPackageName();

				// Rating from the exit dialog opens the store listing and then closes the menu.
				Prefs.setRating();

				Intent i = new Intent(Intent.ACTION_VIEW);

				i.setData(Uri.parse(url));

				startActivity(i);

				Settings.CommingFromPlay = false;
				finish();

			}
		};

		exitDialog.setMyNeutralButton(1, 2, "dialogs/rate.png",
				onNeutralButtonClick);

		ratingDialog = new MyDialogs(this, mEngine, true);

		ratingDialog.setMyBackground(541, 395, "dialogs/ratebg.png", 541, 395);
		MyDialogs.OnMyDialogClickListener onRatingPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {

				FlurryAgent.logEvent("Rateus", true);

				String url = "market://details?id=" + getPackageName();

				Prefs.setRating();

				Intent i = new Intent(Intent.ACTION_VIEW);

				i.setData(Uri.parse(url));

				startActivity(i);

				ratingDialog.dismissDialog();

				logo.registerEntityModifier(logoRotationModifier);
				play.setTag(0);

			}
		};

		ratingDialog.setMyPositveButton(2, 1, "dialogs/likeit.png",
				onRatingPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onRatingNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {

				// The bug button opens the Feedback activity instead of the store and does not
				// call Prefs.setRating.
				startActivity(new Intent(MainMenuActivity.this, Feedback.class));
				ratingDialog.dismissDialog();

				logo.registerEntityModifier(logoRotationModifier);
				play.setTag(0);
			}
		};

		ratingDialog.setMyNegativeButton(2, 1, "dialogs/bug.png",
				onRatingNegativeButtonClick);
		MyDialogs.OnMyDialogClickListener onRatingNeutralButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {


				ratingDialog.dismissDialog();

				try {

					if (Settings.MusicEnable)
						bgMusic.play();
				} catch (Exception e) {

					e.printStackTrace();
				}

				logo.registerEntityModifier(logoRotationModifier);
				play.setTag(0);

			}
		};

		ratingDialog.setMyNeutralButton(2, 1, "dialogs/notnow.png",
				onRatingNeutralButtonClick);

		dailybonusDialog = new MyDialogs(this, mEngine, true);

		dailybonusDialog.setMyBackground(541, 395, "dialogs/dailybonusbg.png",
				541, 395);
		MyDialogs.OnMyDialogClickListener onBonusPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {

				// Passes 20 to Prefs.setCoins as the daily reward.
				Prefs.setCoins(20);

				dailybonusDialog.dismissDialog();

				// The logo keeps swinging under this dialog; unregistering first keeps the
				// modifier from being registered twice.
				logo.unregisterEntityModifier(logoRotationModifier);
				logo.registerEntityModifier(logoRotationModifier);
				play.setTag(0);

			}
		};

		dailybonusDialog.setMyPositveButton(2, 1, "dialogs/ok.png",
				onBonusPositiveButtonClick);

	}

	@Override
	protected int getLayoutID() {

		// The layout that holds the ad views and the render surface named by
		// getRenderSurfaceViewID.
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {

		return R.id.xmllayoutRenderSurfaceView;
	}

	/*
	 * This function takes parameters for the animated sprite and returns
	 * its tiled texture region.
	 */
	public TiledTextureRegion get_Animated_Sprite(int width, int height,
			String name, int col, int rows) {
		// Each call makes and loads a new atlas of the given size, which must be at least the
		// image's pixel size. createTiledFromAsset splits the image into col by rows equal tiles;
		// for example, 324x100 with 2 and 1 gives two 162x100 tiles.
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bigTex, this, name, 0, 0, col, rows);

	}

	/**
	 * Uses the same per-image atlas as get_Animated_Sprite but returns one untiled region with
	 * premultiplied-alpha bilinear filtering.
	 */
	public ITextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		ITextureRegion bg = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bgTex, this, name, 0, 0);
		return bg;
	}

	/**
	 * Differs from get_Sprite_region only in using plain BILINEAR without premultiplied alpha; the
	 * lights sprite is built with it.
	 */
	public ITextureRegion get_Sprite_region_default(int width, int height,
			String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR);
		bgTex.load();
		ITextureRegion bg = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bgTex, this, name, 0, 0);
		return bg;
	}

	public boolean isInternetOn() {

		// get Connectivity Manager object to check connection
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// The result is true when any network reported as WIFI or MOBILE is connected; networks of
		// other types are not counted.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	String toastString = "";

	private void showToast() {
		try {
			Toast.makeText(MainMenuActivity.this, toastString, 3)
					.show();
		} catch (Exception e) {

		}

	}

	/**
	 * Clears the static Settings flags, counters and light choice, so the next game round starts
	 * with none of them set.
	 */
	public void restsettings() {

		Settings.has_style = false;
		Settings.has_stick = false;
		Settings.has_topping = false;
		Settings.has_funface = false;
		Settings.has_theme = false;
		Settings.hasdialogue = false;
		Settings.stickplaced = 0;
		Settings.haslight = null;
		Settings.nextcat = false;

	}

	public void glows() {

		// lights starts almost transparent, but glow1mod immediately takes alpha from 0 to 1 over
		// 1.5 s and glow2mod takes it back to 0, giving a 3-second cycle.
		lights.setAlpha((float) 0.1);

		// Fades the lights in and out endlessly
		glow1mod = new AlphaModifier(1.5f, 0f, 1f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						lights.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						// Unregistering and resetting come before registering the other modifier,
						// so the finished one is ready to run again from its start.
						lights.unregisterEntityModifier(glow1mod);
						glow1mod.reset();

						lights.registerEntityModifier(glow2mod);

					}
				});

		glow2mod = new AlphaModifier(1.5f, 1f, 0f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						lights.unregisterEntityModifier(glow2mod);
						glow2mod.reset();

						lights.registerEntityModifier(glow1mod);

					}
				});

		lights.registerEntityModifier(glow1mod);

	}

	/**
	 * Uses the same hand-over pattern as logomover, with 4 seconds per direction between -10 and
	 * 10 degrees, so one full back-and-forth swing takes 8 seconds.
	 */
	public void spidermover() {

		// Swings the spider back and forth endlessly
		spiderRotationModifier = new RotationModifier(4, -10, 10,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						// Pivot at local (56, 0), the middle of the 112-wide spider's top edge.
						spider.setRotationCenter(56, 0);

						spider.unregisterEntityModifier(spider2RotationModifier);

						// Reset rewinds the returning swing so it covers its full 20 degrees when
						// it is registered next.
						spider2RotationModifier.reset();

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						spider.registerEntityModifier(spider2RotationModifier);

					}
				});

		spider2RotationModifier = new RotationModifier(4, 10, -10,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						spider.setRotationCenter(56, 0);

						spider.unregisterEntityModifier(spiderRotationModifier);

						spiderRotationModifier.reset();

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						spider.registerEntityModifier(spiderRotationModifier);

					}
				});

		spider.registerEntityModifier(spiderRotationModifier);

	}

}
