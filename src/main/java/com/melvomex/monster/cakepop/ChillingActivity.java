/*
 * Runs one screen of a game with two scenes. A loading scene with a moving witch shows first, and
 * one second later a one-shot timer builds the game scene through loadres and loadscene and swaps
 * it in. The player taps the door to slide it open, taps the mold to put it inside, and taps the
 * door again to close it. A growing ghost and a tile-sheet timer then play, after which a pulsing
 * next button leads to Selection2Activity. Each step registers only the touch area the following
 * step needs, and doortap remembers whether the door has been opened. Music and the timer sound
 * follow the activity's pause and resume, and the back key opens an exit dialog through a
 * main-thread Handler.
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
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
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
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class ChillingActivity extends LayoutGameActivity {
	Scene LoadingScene;
	/**
	 * These start at the 540x960 design size. onCreateEngineOptions overwrites both with the
	 * screen's pixel size, and getX/getY scale by them, so those methods return design-size
	 * results until then.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	Settings cxt;
	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;
	AnimatedSprite dotl;
	BitmapTextureAtlas bglt, textlt;
	ArrayList<BitmapTextureAtlas> myTextures;
	int myTextureCount;
	ITextureRegion bgltr, textltr, bg2tr;
	Sprite bgl, bg, text, textl, mold, ghost2, spider, witch, bg2,
			text2, mold2, text1;
	Music bgMusic;
	TimerHandler boiltimer, mytimer;
	Sprite door;
	AnimatedSprite arrow, arrow2, timerasp;
	Handler delayHandler;
	ImageView adcrossingbtn;
	FrameLayout adsLayout;
	public static final int showToastId = 0;
	private String message;
	public static final int showExitDialogId = 2;
	public MyDialogs exitDialog;
	Handler myHandler;
	Scene scene;
	AnimatedSprite ovendoor, next;
	int resume_counter;
	static int currentselectedbtn = 0;
	/**
	 * Scratch values written by getX and getY. Being static, they hold the last percentage
	 * computed by any caller.
	 */
	static float x, y;
	public AnimatedSprite PinchAnim;
	Sound click, doorsound;
	private Sound ghostsound;
	Music timer;
	Vibrator myvibrator;
	private Sound shelf;
	MoveXModifier doorModifier;
	MoveModifier birdmodifier;
	MoveXModifier door2Modifier;
	IEntityModifier.IEntityModifierListener listener;
	MoveModifier bird2modifier;
	MoveYModifier nextMoveyModifier;
	int b, n;
	String AdPlace = "Making";
	float rot = 0, fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;
	/**
	 * doortap is 0 until the first door tap opens the door and 1 afterwards. The second tap closes
	 * the door, and nothing registers the door's touch area again after that.
	 */
	int itemstart = 0, itemend = 0, doortap = 0;
	int currentSelectedBtnChildCount = 0, beatertile = 0, nexttap = 0;
	boolean mixing = false;

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// These views come from the topads layout that super.onCreate set up through getLayoutID,
		// so the lookups must follow the super call.
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		delayHandler = new Handler();
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hide the ad for a few seconds, then show it again
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				// After 3000 ms both views reappear. The button cannot be tapped again meanwhile
				// because it is itself invisible.
				delayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}
				}, 3000);

			}
		});
		// Hands the ad container and its close button to the ad library under the placement name
		// held in AdPlace.
		TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);

	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		CAMERA_HEIGHT = displayMetrics.heightPixels;
		CAMERA_WIDTH = displayMetrics.widthPixels;
		// The camera keeps the fixed 540x960 design size while FillResolutionPolicy stretches it
		// over the whole surface, so the positions in loadscene are design coordinates on any
		// device.
		final Camera camera = new ZoomCamera(0, 0, 540, 960);
		// Other screens read the real pixel size from Settings.
		Settings.CameraHeight = CAMERA_HEIGHT;
		Settings.CameraWidth = CAMERA_WIDTH;
		final EngineOptions EO = new EngineOptions(
				true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);

		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		myvibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
		// Created here on the UI thread so that engine-thread code can post toasts and the exit
		// dialog through it. Messages 200 and 1 fall into empty branches.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(ChillingActivity.this, message,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 200) {

				} else if (msg.what == 1) {

				} else if (msg.what == showExitDialogId) {
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace, ChillingActivity.this);
				}
			}
		};
		myHandler.sendEmptyMessage(200);

		return EO;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Load.png goes into a 1024x1024 atlas at offset 0,0 and is uploaded before the loading
		// scene is built.
		this.bglt = new BitmapTextureAtlas(this.getTextureManager(), 1024,
				1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.bglt, this, "Load.png", 0, 0);

		this.bglt.load();

		MusicFactory.setAssetBasePath("mfx/");
		try {
			// A failed load is only logged.
			this.bgMusic = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "game play.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Music starts as soon as the loading scene is created and loops from then on. The
		// lifecycle methods and the exit dialog pause and resume it.
		if (Settings.MusicEnable) {
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}

		LoadingScene();
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// This timer fires once: after one second it unregisters itself and builds the game scene
		// on the update thread, so the loading scene stays on screen for at least that long.
		this.mEngine.registerUpdateHandler(new TimerHandler(1f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						ChillingActivity.this.mEngine
								.unregisterUpdateHandler(pTimerHandler);
						scene = new Scene();
						scene.setTouchAreaBindingOnActionDownEnabled(true);
						scene.setTouchAreaBindingOnActionMoveEnabled(true);
						scene.setOnAreaTouchTraversalFrontToBack();
						// loadres creates the sounds and door modifiers that loadscene's touch
						// handlers use. Both finish before setScene makes the new scene touchable.
						loadres();
						Prefs.InitializePrefs(ChillingActivity.this);

						// exitDialog exists only from here on. Before this, onKeyDown's back
						// handling hits an exception and returns false.
						MakeDialogs();

						loadscene();
						// Detaches the loading background from LoadingScene before the switch; the
						// witch stays attached to the old scene.
						bgl.detachSelf();

						mEngine.setScene(scene);
					}
				}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	// Maps an x coordinate of the 540-wide design onto the screen width
	public static float getX(final float x) {

		// Example on a 1080-pixel-wide screen: 270 becomes 50 percent, and 50 percent of 1080 is
		// 540. The result is not rounded.
		ChillingActivity.x = (x / 540) * 100;

		return (ChillingActivity.x / 100) * CAMERA_WIDTH;

	}

	// Maps a y coordinate of the 960-high design onto the screen height
	public static float getY(final float y) {

		// Example on a 1920-pixel-high screen: 480 becomes 50 percent, giving 960.
		ChillingActivity.y = (y / 960) * 100;

		return (ChillingActivity.y / 100) * CAMERA_HEIGHT;

	}

	public void loadres() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		// Slides the door from x=30 to x=440 in half a second. The mold becomes touchable only
		// when the slide ends, so it cannot be tapped while the door is still moving.
		doorModifier = new MoveXModifier(0.5f, 30, 440,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (Settings.SoundsEnable) {
							try {
								doorsound.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						scene.registerTouchArea(mold);
					}
				});
		// The reverse slide, from 440 back to 30. Its finish starts the ghost and the countdown
		// that end with the next button.
		door2Modifier = new MoveXModifier(0.5f, 440, 30,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (Settings.SoundsEnable) {
							try {
								doorsound.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						ghost2.setVisible(true);
						bhoothscaler();
						timerasp.setVisible(true);
						if (Settings.SoundsEnable) {
							try {
								timer.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
						// Plays the 12 frames of the 3x4 timer sheet once at 520 ms each, about
						// 6.2 seconds, while the looping timer sound runs. The finish callback
						// pauses the sound, hides the timer and its text, and shows the next
						// button.
						timerasp.animate(520, false,
								new AnimatedSprite.IAnimationListener() {

									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount) {
										text.setVisible(true);
									}

									@Override
									public void onAnimationLoopFinished(
											AnimatedSprite pAnimatedSprite,
											int pRemainingLoopCount,
											int pInitialLoopCount) {

									}

									@Override
									public void onAnimationFrameChanged(
											AnimatedSprite pAnimatedSprite,
											int pOldFrameIndex,
											int pNewFrameIndex) {

									}

									@Override
									public void onAnimationFinished(
											AnimatedSprite pAnimatedSprite) {
										if (Settings.SoundsEnable) {
											try {
												timer.pause();
											} catch (SoundReleasedException e) {
												e.printStackTrace();
											}
										}
										text.setVisible(false);
										timerasp.setVisible(false);
										next();
									}
								});

					}
				});

		// All four loads share one try block, so an IOException on an earlier file leaves the
		// later fields null.
		try {
			click = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "click.ogg");
			doorsound = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "fridgeopen.ogg");
			ghostsound = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "gost.ogg");
			timer = MusicFactory.createMusicFromAsset(
					mEngine.getMusicManager(), this, "timer.ogg");
			// Loops until the timer animation's finish callback pauses it.
			timer.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadscene() {
		// get_Sprite_region gives each sprite its own texture atlas sized to its image. All
		// sprites are created before any is attached.
		bg = new Sprite(0, 0, get_Sprite_region(540, 960,
				"Freezing Scene/bg.png"), getVertexBufferObjectManager());
		text = new Sprite(20, 30, get_Sprite_region(498, 87,
				"Freezing Scene/text.png"), getVertexBufferObjectManager());
		spider = new Sprite(50, 0, get_Sprite_region(117, 157,
				"Freezing Scene/spider.png"), getVertexBufferObjectManager());
		// Settings.CakepopShapeNo picks this image and also mold2's, so the two images match.
		mold = new Sprite(0, 580, get_Sprite_region(548, 252,
				"Freezing Scene/" + Settings.CakepopShapeNo + ".png"),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						try {
							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}
				}
				// On release the mold leaves the scene and mold2 shows in its place. The door
				// becomes touchable again so the second tap can close it.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					scene.unregisterTouchArea(mold);
					mold.detachSelf();
					mold2.setVisible(true);
					arrow2.setVisible(true);
					scene.registerTouchArea(door);
				}
				return true;
			}
		};
		ghost2 = new Sprite(83, 262, get_Sprite_region(377, 437, "ghost1.png"),
				getVertexBufferObjectManager());
		mold2 = new Sprite(120, 428, get_Sprite_region(302, 112,
				"Freezing Scene/mold/" + (Settings.CakepopShapeNo) + ".png"),
				getVertexBufferObjectManager());
		arrow = new AnimatedSprite(200, 310, get_animatedSprite_region(218, 81,
				"arrow.png", 2, 1), getVertexBufferObjectManager());
		arrow2 = new AnimatedSprite(380, 340, get_animatedSprite_region(218,
				81, "arrow2.png", 2, 1), getVertexBufferObjectManager());
		timerasp = new AnimatedSprite(180, 160, get_animatedSprite_region(543,
				679, "Baking Scene/timer.png", 3, 4),
				getVertexBufferObjectManager());
		door = new Sprite(30, 130, get_Sprite_region(515, 483,
				"Freezing Scene/door.png"), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A press hides the hint text and the opening arrow.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					text.setVisible(false);
					arrow.setVisible(false);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						try {
							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}
					// Unregistering the door during each slide keeps repeated taps from stacking
					// modifiers. doorModifier makes only the mold touchable when it ends, and the
					// mold's release re-registers the door.
					if (doortap == 0) {
						door.registerEntityModifier(doorModifier);
						scene.unregisterTouchArea(door);
						doortap = 1;
					} else if (doortap == 1) {
						arrow2.setVisible(false);
						door.registerEntityModifier(door2Modifier);
						scene.unregisterTouchArea(door);
					}
				}
				return true;
			}
		};
		next = new AnimatedSprite(380, 760, get_animatedSprite_region(350, 102,
				"next.png", 2, 1), getVertexBufferObjectManager()) {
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

				// Release logs an analytics event, restores the normal tile, and replaces this
				// activity with Selection2Activity.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Next Clicked");
					setCurrentTileIndex(0);
					Intent i = new Intent(ChillingActivity.this,
							Selection2Activity.class);
					startActivity(i);
					finish();
				}
				return true;
			}

			// Pulses the button between scale 1.0 and 1.08 while not paused
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				// Steps by 0.004 each frame rather than per second, so the pulse speed follows the
				// frame rate. From 1.00 it takes about 20 frames to pass 1.08 and turn back. The
				// value lives in fields that grow() also steps.
				if (itemScale < 1.00) {
					itemGrowing = true;
				} else {
					if (itemScale > 1.08) {
						itemGrowing = false;
					}
				}

				if (!itemGrowing) {
					itemScale -= .004;
				} else {
					itemScale += .004;
				}
				// The tag is read on next itself and is 1 while the back key's exit dialog is up,
				// so the size stops changing. itemScale still keeps stepping.
				if (next.getTag() == 0)
					this.setScale(itemScale);
				super.onManagedUpdate(pSecondsElapsed);
			}

		};

		// Attach order sets draw order: later children draw on top, so the text and the ghost
		// cover everything attached before them.
		scene.attachChild(bg);
		scene.attachChild(mold);
		scene.attachChild(mold2);
		mold2.setVisible(false);
		scene.attachChild(door);
		scene.attachChild(arrow);
		arrow.animate(120, true);
		scene.attachChild(arrow2);
		arrow2.animate(120, true);
		arrow2.setVisible(false);
		scene.attachChild(next);
		next.setVisible(false);
		next.setTag(0);
		scene.attachChild(timerasp);
		timerasp.setVisible(false);
		// Only the door is touchable at first; each later touch area is registered by the step
		// before it.
		scene.registerTouchArea(door);
		scene.attachChild(spider);
		scene.attachChild(text);
		text.setVisible(false);
		scene.attachChild(ghost2);
		ghost2.setVisible(false);
		movespider();
		// Requests an interstitial ad for this placement once the scene is built.
		TenlogixAds.getInterestitial(AdPlace, ChillingActivity.this);

	}

	public void LoadingScene() {
		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load.png"),
				getVertexBufferObjectManager());
		witch = new Sprite(0, 155, get_Sprite_region(322, 244, "witch.png"),
				getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Moves 5 pixels right every frame whatever the elapsed time. During the one
				// second before the scene switch that is about 300 pixels at 60 frames per second.
				witch.setPosition(witch.getX() + 5, witch.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}

		};
		LoadingScene.attachChild(bgl);
		LoadingScene.attachChild(witch);
	}

	@Override
	protected void onResume() {
		// resume_counter is 0 on the first onResume, before music and sounds exist, so resuming is
		// tried only after at least one onPause. Exceptions from fields that are still null are
		// caught.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
				// timerasp shows exactly while the timer sound runs.
				if (Settings.SoundsEnable && timerasp.isVisible())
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
		// Counted first so the next onResume knows a pause happened.
		resume_counter++;
		try {
			if (Settings.MusicEnable) {
				bgMusic.pause();
			}
			// timer is null until loadres runs. The resulting exception is caught along with any
			// from bgMusic.
			if (timer.isPlaying()) {
				timer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
		TenlogixAds.onPause(this);
	}

	@Override
	public void onStart() {
		// Starts the analytics session over HTTPS and logs a page view; onStop ends the session.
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
		// Back pauses the music, sets next's tag to 1 to freeze its pulse, and asks the handler to
		// show the exit dialog unless the dialog already has a parent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (next.isVisible()) {
					next.setTag(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (exitDialog.hasParent()) {

				} else {
					myHandler.sendEmptyMessage(showExitDialogId);
				}
				// The key is consumed whenever exitDialog exists. While it is still null, the
				// exception path returns false and the system handles back.
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {

			return false;
		}

	}

	public void MakeToast(String Msg) {
		// The text waits in a field until the handler runs. If a second call comes before then,
		// both toasts show the second text.
		this.message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	public void next() {
		// Called when the timer animation finishes, making the button visible and touchable
		// together.
		next.setVisible(true);
		scene.registerTouchArea(next);
	}

	public void hidenext() {
		// Undoes next(): the button is hidden and stops taking touches.
		next.setVisible(false);
		scene.unregisterTouchArea(next);
	}

	public void MakeDialogs() {
		exitDialog = new MyDialogs(ChillingActivity.this,
				this.mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512, 512);

		// Yes opens MainMenuActivity and finishes this activity, without resuming the music the
		// back key paused.
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				Intent i = new Intent(ChillingActivity.this,
						MainMenuActivity.class);
				startActivity(i);
				finish();
			}
		};
		exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png",
				onPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				// Not now undoes what the back key did: music resumes and next's tag returns to 0
				// so its pulse continues.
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
				onNegativeButtonClick);
	}

	/**
	 * Shared by next's onManagedUpdate and grow(). itemScale starts at 1.00 and itemGrowing at
	 * false, so the first step shrinks the scale to 0.996 and the next step turns it to growing.
	 */
	private boolean itemGrowing;
	private float itemScale = 1.00f;

	public void grow(final Sprite item) {
		// Registers a handler on the current scene that steps the same itemScale by 0.003 each
		// update and applies it to item. Nothing here unregisters it, so it runs as long as that
		// scene updates.
		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (itemScale < 1.00) {
					itemGrowing = true;
				} else {
					if (itemScale > 1.08) {
						itemGrowing = false;
					}
				}

				if (!itemGrowing) {
					itemScale -= .003;
				} else {
					itemScale += .003;
				}
				item.setScale(itemScale);
			}

			@Override
			public void reset() {

			}
		});

	}

	public TextureRegion get_thumbSprite_region(int width, int height,
			String name) {
		// Loads the asset into a new atlas of exactly width by height with default texture
		// options, unlike the two methods below, which use bilinear filtering with premultiplied
		// alpha. The atlas must be at least as large as the image.
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.DEFAULT);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);
	}

	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);
	}

	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {
		// The atlas is cut into col by row equal tiles. Example: timer.png at 543x679 with 3
		// columns and 4 rows gives 12 frames of 181 by about 170 pixels.
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(bgTex, this.getAssets(), name, 0, 0,
						col, row);
	}

	public void movespider() {

		// One full turn over 35 seconds, run once; the spider stops after that.
		RotationModifier spiderrotator = new RotationModifier(35, 0, 360);

		spider.registerEntityModifier(spiderrotator);
	}

	public void bhoothscaler() {
		// The ghost grows from scale 0 to 2 over 4 seconds while it fades in from alpha 0.3 to 1,
		// starting together. It then shrinks back to 0 over another 4 seconds and stays attached
		// at zero scale.
		final AlphaModifier ghostalpha = new AlphaModifier(4f, 0.3f, 1f);
		ScaleModifier bhoothzoom = new ScaleModifier(4f, 0f, 2f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (Settings.SoundsEnable) {
							try {
								ghostsound.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
						ghost2.registerEntityModifier(ghostalpha);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						ScaleModifier bhooth2zoom = new ScaleModifier(4f, 2f,
								0f, new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

								});

						ghost2.registerEntityModifier(bhooth2zoom);
					}
				});
		ghost2.registerEntityModifier(bhoothzoom);

	}

	@Override
	protected int getLayoutID() {
		// This layout holds the ad views and the render surface that getRenderSurfaceViewID names.
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

}
