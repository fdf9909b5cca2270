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
import java.util.ArrayList;
import java.util.HashMap;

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
import org.andengine.entity.Entity;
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

/**
 * Decoration stage, the last one: a loading screen, then after one second the dipped pop of the
 * chosen shape and flavour, with five category buttons along the bottom. A button shows that
 * category's Thumbnails in a grid; a thumbnail puts its item on the scene (Thumbnails calls the
 * addXxx methods, or opens the store for a locked one). Back opens an exit dialog leading to
 * MainMenuActivity.
 */
public class DecorationActivity extends LayoutGameActivity {

	public static final int showExitDialogId = 2;

	Scene scene, LoadingScene;
	Sprite bg, bgl, witch, pop;
	/**
	 * One layer per kind of item, attached in draw order around the pop; each holds at most one
	 * item.
	 */
	Entity themeLayer, stickLayer, styleLayer, toppingLayer, funfaceLayer;
	Handler myHandler, delayHandler;
	Music bgMusic;
	Sound click;
	BitmapTextureAtlas bglt;
	ITextureRegion bgltr, LockRegion;
	public MyDialogs exitDialog;
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	String AdPlace = "Making";
	int resume_counter;
	/**
	 * Each category's thumbnails by the name given to Thumbnails, made the first time its button
	 * is pressed; shown is the set on the scene now.
	 */
	HashMap<String, ArrayList<Thumbnails>> mThumbs = new HashMap<String, ArrayList<Thumbnails>>();
	ArrayList<Thumbnails> shown;
	/**
	 * Each item's region by its asset path, shared by its thumbnail and the item put on the pop.
	 */
	HashMap<String, ITextureRegion> mItems = new HashMap<String, ITextureRegion>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {

		super.onCreate(pSavedInstanceState);
		// The layout from getLayoutID is inflated inside super.onCreate, so these lookups must
		// follow it.
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		delayHandler = new Handler();
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hide the ad banner for a few seconds, then show it again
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
		TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// The camera is always 540 by 960 and FillResolutionPolicy stretches it over the screen,
		// so every position and atlas size in this class is in 540x960 units.
		Camera camera = new ZoomCamera(0, 0, 540, 960);
		final EngineOptions EO = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showExitDialogId) {
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace, DecorationActivity.this);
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
		try {
			this.bgMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "dec.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(
			org.andengine.ui.IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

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
				mEngine.unregisterUpdateHandler(pTimerHandler);

				scene = new Scene();
				// With binding on down and move, events after a press keep going to the area
				// pressed even if the finger slides off, so buttons and thumbnails still get their
				// ACTION_UP.
				scene.setTouchAreaBindingOnActionDownEnabled(true);
				scene.setTouchAreaBindingOnActionMoveEnabled(true);
				// loadres must come before loadscene: the buttons and Thumbnails use click and
				// LockRegion.
				loadres();
				Prefs.InitializePrefs(DecorationActivity.this);
				MakeDialogs();
				loadscene();
				bgl.detachSelf();
				mEngine.setScene(scene);
			}
		}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	public void loadres() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		LockRegion = get_Sprite_region(64, 64, "lock.png");
		try {
			click = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), DecorationActivity.this, "click.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadscene() {

		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "Decoration Scene/bg.png"), getVertexBufferObjectManager());
		// the dipped pop that DippingActivity shows last
		pop = new Sprite(180, 230, get_Sprite_region(364, 230, "Dipping Scene/pop/" + Settings.CakepopShapeNo + "/" + Settings.CakePopflavorNo + ".png"), getVertexBufferObjectManager());
		themeLayer = new Entity();
		stickLayer = new Entity();
		styleLayer = new Entity();
		toppingLayer = new Entity();
		funfaceLayer = new Entity();

		// Attach order is draw order: the theme covers bg, the stick goes under the pop, the
		// other items over it; the thumbnails, attached later, come on top.
		scene.attachChild(bg);
		scene.attachChild(themeLayer);
		scene.attachChild(stickLayer);
		scene.attachChild(pop);
		scene.attachChild(styleLayer);
		scene.attachChild(toppingLayer);
		scene.attachChild(funfaceLayer);
		// the counts reach the highest free index that Thumbnails names in each category
		category(10, "Themes", 21, 540, 960);
		category(115, "Styles", 27, 364, 230);
		category(220, "Toppings", 14, 364, 120);
		category(325, "funfaces", 40, 200, 120);
		category(430, "Sticks", 25, 40, 300);
		TenlogixAds.getInterestitial(AdPlace, DecorationActivity.this);
	}

	/**
	 * Adds the button of a category at x along the bottom ("Decoration Scene/<name in lower
	 * case>.png", tile 1 while pressed); releasing it shows that category's thumbnails.
	 */
	public void category(float x, final String name, final int count, final int width, final int height) {
		AnimatedSprite button = new AnimatedSprite(x, 880, get_animatedSprite_region(200, 70, "Decoration Scene/" + name.toLowerCase() + ".png", 2, 1), getVertexBufferObjectManager()) {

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
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					showThumbnails(name, count, width, height);
				}
				return true;
			}
		};
		scene.attachChild(button);
		scene.registerTouchArea(button);
	}

	/**
	 * Takes the shown thumbnails off the scene and puts on those of name, 52x52 in rows of ten
	 * above the buttons; each image is width by height ("Decoration Scene/<name>/<i>.png").
	 * Thumbnails register and unregister their touch areas as they are attached and detached.
	 */
	public void showThumbnails(String name, int count, int width, int height) {
		if (shown != null) {
			for (Thumbnails t : shown) {
				t.detachSelf();
			}
		}
		shown = mThumbs.get(name);
		if (shown == null) {
			// StoreActivity leaves the base path at "gfx/store/more/".
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			shown = new ArrayList<Thumbnails>();
			for (int i = 0; i < count; i++) {
				String path = "Decoration Scene/" + name + "/" + i + ".png";
				mItems.put(path, get_Sprite_region(width, height, path));
				Thumbnails t = new Thumbnails(6 + (i % 10) * 53, 660 + (i / 10) * 53, mItems.get(path), i, false, name, this);
				t.setSize(52, 52);
				shown.add(t);
			}
			mThumbs.put(name, shown);
		}
		for (Thumbnails t : shown) {
			scene.attachChild(t);
		}
	}

	/**
	 * Puts item index of the category name at x, y in layer, in place of the one before.
	 */
	public void place(Entity layer, float x, float y, String name, int index) {
		layer.detachChildren();
		layer.attachChild(new Sprite(x, y, mItems.get("Decoration Scene/" + name + "/" + index + ".png"), getVertexBufferObjectManager()));
	}

	public void addThemes(int index) {
		place(themeLayer, 0, 0, "Themes", index);
		Settings.has_theme = true;
	}

	public void addStyles(int index) {
		place(styleLayer, 180, 230, "Styles", index);
		Settings.has_style = true;
	}

	public void addToppings(int index) {
		place(toppingLayer, 180, 190, "Toppings", index);
		Settings.has_topping = true;
	}

	public void addFunfaces(int index) {
		place(funfaceLayer, 262, 280, "funfaces", index);
		Settings.has_funface = true;
	}

	public void addSticks(int index) {
		place(stickLayer, 342, 420, "Sticks", index);
		Settings.has_stick = true;
	}

	public void LoadingScene() {

		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load.png"), getVertexBufferObjectManager());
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
		// Skipped on the first resume, since onCreateScene starts the music; resume_counter only
		// grows in onPause.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
				// back from the store with a category bought: its thumbnails lose their locks
				unlock("Themes", Prefs.getunlockAllThemes());
				unlock("Styles", Prefs.getUnlockAllStyles());
				unlock("Toppings", Prefs.getUnlockAllToppings());
				unlock("funfaces", Prefs.getUnlockAllFunfaces());
				unlock("Sticks", Prefs.getunlockAllSticks());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}

	public void unlock(String name, boolean unlocked) {
		if (unlocked && mThumbs.containsKey(name)) {
			for (Thumbnails t : mThumbs.get(name)) {
				t.onResume();
			}
		}
	}

	@Override
	protected void onPause() {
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.pause();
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

			return true;
		}
		return false;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	public void MakeDialogs() {
		exitDialog = new MyDialogs(DecorationActivity.this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512f, 512f);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				Intent i = new Intent(DecorationActivity.this, MainMenuActivity.class);
				startActivity(i);
				finish();
			}
		};
		exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png", onPositiveButtonClick);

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
				exitDialog.dismissDialog();
			}
		};
		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png", onNegativeButtonClick);
	}

	/**
	 * Each call creates and loads its own atlas of exactly width by height; the image is placed at
	 * 0,0, so those sizes must cover the whole asset.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, getAssets(), name, 0, 0);
	}

	/**
	 * The atlas is split into col by row equal tiles, e.g. a category button at 200x70 with 2x1
	 * gives 100x70 frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, getAssets(), name, 0, 0, col, row);
	}
}
