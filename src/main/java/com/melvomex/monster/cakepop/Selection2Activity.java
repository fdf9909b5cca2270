/*
 * Runs a flavour-picking screen on the game engine in two stages: onCreateScene shows a loading
 * scene with a sprite sliding right, and onPopulateScene registers a one-second timer that loads
 * the lock image and sounds, reads saved preferences, builds the exit dialog and the flavour
 * scene, then swaps that scene in. Touches on flavours write the chosen number into the shared
 * Settings and reveal the next button. The back key pauses the music, freezes the button's pulse
 * through its tag and posts a message to myHandler, which opens the dialog. resume_counter, raised
 * in onPause, tells onResume whether this is a return from another screen; on a return, music
 * resumes and the locks are cleared if the store has unlocked all flavours.
 */
package com.melvomex.monster.cakepop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;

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
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;

import store.StoreActivity;

/**
 * Flavour selection: a loading screen, then after one second a scene of eight flavours; 5 to 8
 * stay locked until the store unlocks all flavours. Choosing an open flavour sets
 * Settings.CakePopflavorNo and shows a next button leading to DippingActivity. Back opens an exit
 * dialog leading to MainMenuActivity.
 */
public class Selection2Activity extends LayoutGameActivity {

	/**
	 * The message code myHandler checks to open the exit dialog; only onKeyDown sends it.
	 */
	public static final int showExitDialogId = 2;

	/**
	 * scene holds the flavours and stays null until the build timer runs; LoadingScene is the
	 * first scene the engine shows.
	 */
	Scene scene, LoadingScene;
	Sprite bg, bgl, witch, mark;
	AnimatedSprite next;
	/**
	 * myHandler is created in onCreateEngineOptions and opens the exit dialog; delayHandler brings
	 * the ad banner back after its close button hides it.
	 */
	Handler myHandler, delayHandler;
	Music bgMusic;
	Sound click, lightsound;
	BitmapTextureAtlas bglt;
	ITextureRegion bgltr, LockRegion;
	public MyDialogs exitDialog;
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	String AdPlace = "Selection";
	/**
	 * Zero until the first onPause, so the resume work is skipped on the activity's first start.
	 */
	int resume_counter;
	/**
	 * The lock on each flavour, by index 0 to 7; null once the flavour is open.
	 */
	Sprite[] locks = new Sprite[8];
	/**
	 * Pulse state of the next button: itemScale moves by 0.004 per update, and itemGrowing gives
	 * the direction.
	 */
	private boolean itemGrowing;
	private float itemScale = 1f;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {

		super.onCreate(pSavedInstanceState);
		// Looked up after super.onCreate, which in LayoutGameActivity sets the content view from
		// getLayoutID.
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		delayHandler = new Handler();
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hide the ad banner for a few seconds, then show it again
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				// Runs on the main thread 3000 ms later; a second tap within that time posts
				// another Runnable, and each one restores visibility when it runs.
				delayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}
				}, 3000);
			}
		});
		TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// The camera is always 540 by 960 and FillResolutionPolicy stretches it over the screen,
		// so every position and atlas size in this class is in 540x960 units.
		Camera camera = new ZoomCamera(0, 0, 540, 960);
		// true asks for full screen; portrait is fixed to match the tall camera.
		final EngineOptions EO = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		// The no-argument Handler binds to the looper of the thread calling this method and
		// handles its messages there.
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showExitDialogId) {
					// An interstitial is also requested each time the dialog opens.
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace, Selection2Activity.this);
				}
			}
		};
		return EO;
	}

	@Override
	public void onCreateResources(
			org.andengine.ui.IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		bglt = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt, this, "Load.png", 0, 0);
		bglt.load();

		MusicFactory.setAssetBasePath("mfx/");
		// A missing asset is logged and leaves bgMusic null.
		try {
			this.bgMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "game play.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(
			org.andengine.ui.IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		// Playback starts with the loading screen, before the flavour scene exists.
		if (Settings.MusicEnable) {
			try {
				this.bgMusic.play();
				this.bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}

		this.LoadingScene();

		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			org.andengine.ui.IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// build the game scene after the loading screen has been shown for a second
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Unregistering makes the timer fire once; the engine walks a copy of its handler
				// list, so removing during the callback is allowed.
				mEngine.unregisterUpdateHandler(pTimerHandler);

				scene = new Scene();
				// Binding keeps a touched area receiving later move and up events even after the
				// finger leaves it, and the next button's ACTION_UP depends on that.
				scene.setTouchAreaBindingOnActionDownEnabled(true);
				scene.setTouchAreaBindingOnActionMoveEnabled(true);
				// loadres must come before loadscene, which needs LockRegion and the sounds.
				loadres();
				// Prefs is read before loadscene, which asks it whether the last four flavours are
				// unlocked.
				Prefs.InitializePrefs(Selection2Activity.this);
				MakeDialogs();
				loadscene();
				// bgl is detached from LoadingScene before setScene replaces that scene.
				bgl.detachSelf();
				mEngine.setScene(scene);
			}
		}));

		// Population is reported finished at once; the real scene arrives later from the timer.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	public void loadres() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		// One lock region is loaded, and each lock sprite gets its own deepCopy of it.
		LockRegion = get_Sprite_region(64, 64, "lock.png");
		try {
			click = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), Selection2Activity.this, "click.ogg");
			lightsound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), Selection2Activity.this, "light.ogg");
		} catch (IOException e) {
			// When a sound asset is missing, click or lightsound stays null.
			e.printStackTrace();
		}
	}

	public void loadscene() {

		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "Selection2 Scene/bg.png"), getVertexBufferObjectManager());
		// The mark frames the chosen flavour; it is drawn under the flavours and hidden until a
		// choice.
		mark = new Sprite(0, 0, get_Sprite_region(230, 190, "Selection2 Scene/mark.png"), getVertexBufferObjectManager());
		scene.attachChild(bg);
		scene.attachChild(mark);
		mark.setVisible(false);
		// two columns by four rows, flavour "1" top left
		for (int i = 0; i < 8; i++) {
			final int index = i;
			// Even indices sit at x 50 and odd ones at x 290, and each pair steps 165 down from y
			// 80: index 5 is at (290, 80 + 2*165 = 410) and loads 6.png.
			Sprite flavour = new Sprite(i % 2 == 0 ? 50 : 290, 80 + (i / 2) * 165, get_Sprite_region(200, 160, "Selection2 Scene/" + (i + 1) + ".png"), getVertexBufferObjectManager()) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// locks[index] is read at touch time, so a flavour unlocked in onResume
						// becomes selectable without rebuilding the scene.
						if (locks[index] != null) {
							// Locked flavours open the store
							startActivity(new Intent(Selection2Activity.this, StoreActivity.class));
						} else {
							// Stored as a string: index 2 gives "3", the same number as its image
							// file.
							Settings.CakePopflavorNo = String.valueOf(index + 1);
							// The 230 by 190 mark sits 15 units up and left of the 200 by 160
							// flavour, so it overhangs it by 15 on every side.
							mark.setPosition(getX() - 15, getY() - 15);
							mark.setVisible(true);
							if (Settings.SoundsEnable) {
								try {
									lightsound.play();
								} catch (SoundReleasedException e) {
									e.printStackTrace();
								}
							}
							// Only the first choice calls next, so the button's touch area is
							// registered once.
							if (!next.isVisible())
								next();
						}
					}
					// Returning true consumes every action on a flavour, locked or not.
					return true;
				}
			};
			// Indices 4 to 7 get a lock unless the saved preference unlocks all; indices 0 to 3
			// stay null in locks.
			if (i >= 4 && !Prefs.getunlockAllFlavors()) {
				// The lock is a child of the flavour, so (0, -5) is measured from the flavour's
				// corner and the lock moves with it.
				locks[i] = new Sprite(0, -5, LockRegion.deepCopy(), getVertexBufferObjectManager());
				flavour.attachChild(locks[i]);
			}
			scene.attachChild(flavour);
			scene.registerTouchArea(flavour);
		}
		// Tile 1 shows while the button is pressed and tile 0 otherwise.
		next = new AnimatedSprite(370, 760, get_animatedSprite_region(350, 102, "next.png", 2, 1), getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					if (Settings.SoundsEnable) {
						try {
							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}
				}
				// Navigation happens on ACTION_UP; finish ends this screen after DippingActivity
				// is started.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Next Clicked");
					setCurrentTileIndex(0);
					Intent i = new Intent(Selection2Activity.this, DippingActivity.class);
					startActivity(i);
					finish();
				}
				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// pulse the button between scale 1.0 and 1.08
				if (itemScale < 1.0)
					itemGrowing = true;
				else if (itemScale > 1.08)
					itemGrowing = false;
				// Bounds are checked before the step: starting at 1 with itemGrowing false, the
				// first update gives 0.996, which flips it to growing, and at the top it climbs
				// one step past 1.08 to about 1.084 before falling. itemScale keeps changing while
				// the tag is 1; only setScale is skipped.
				if (!itemGrowing)
					itemScale -= 0.004;
				else
					itemScale += 0.004;
				// tag 0: no dialog is covering the button
				if (next.getTag() == 0)
					setScale(itemScale);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		scene.attachChild(next);
		// Hidden and not yet a touch area; next() registers it after the first choice.
		next.setVisible(false);
		// Tag 0 lets the pulse run; onKeyDown sets 1, and the dialog's negative button sets it
		// back to 0.
		next.setTag(0);
		TenlogixAds.getInterestitial(AdPlace, Selection2Activity.this);
	}

	public void LoadingScene() {

		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load.png"), getVertexBufferObjectManager());
		// Nothing stops the slide; at 5 units per update it reaches x 540 after 108 updates.
		witch = new Sprite(0, 155, get_Sprite_region(322, 244, "witch.png"), getVertexBufferObjectManager()) {

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// 5 units per frame, so the speed follows the frame rate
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
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
				// back from the store with the flavours bought: the locks go
				if (Prefs.getunlockAllFlavors()) {
					for (int i = 0; i < locks.length; i++) {
						if (locks[i] != null) {
							locks[i].detachSelf();
							// Nulling the slot is what opens the flavour to touches; detachSelf
							// only removes the lock image.
							locks[i] = null;
						}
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
		// Counted before the engine pauses, so the next onResume knows the activity has been shown
		// before.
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
		// The Flurry session opened here is closed in onStop.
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
		// Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// tag 1: stop the button's pulsing while the dialog is shown; next is null until
				// loadscene runs.
				if (next.isVisible()) {
					next.setTag(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Before the one-second build timer has run, exitDialog is still null and back is
				// left to the system.
				if (!exitDialog.hasParent())
					myHandler.sendEmptyMessage(showExitDialogId);
			} catch (Exception e) {
				return false;
			}

			// true consumes the back key even when the dialog is already up.
			return true;
		}
		return false;
	}

	@Override
	protected int getLayoutID() {
		// The layout must hold adslayout, adcrossingbtn and the render surface view named in
		// getRenderSurfaceViewID.
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	public void next() {
		next.setVisible(true);
		// Registering here is what makes the button touchable.
		scene.registerTouchArea(next);
	}

	public void MakeDialogs() {
		exitDialog = new MyDialogs(Selection2Activity.this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512f, 512f);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				Intent i = new Intent(Selection2Activity.this, MainMenuActivity.class);
				startActivity(i);
				// finish ends this screen, so the main menu replaces it.
				finish();
			}
		};
		exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png", onPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				// Undoes onKeyDown: music resumes and the pulse tag returns to 0.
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
		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png", onNegativeButtonClick);
	}

	public TextureRegion get_Sprite_region(int width, int height, String name) {
		// Each call makes and loads its own atlas sized to the image, so every sprite owns a
		// texture, and the given size must cover the asset's pixels.
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, getAssets(), name, 0, 0);
	}

	/**
	 * The atlas is split into col by row equal tiles, e.g. next.png at 350x102 with 2x1 gives
	 * 175x102 frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, getAssets(), name, 0, 0, col, row);
	}
}
