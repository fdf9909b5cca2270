/*
 * Runs the cake-pop dipping step of the game on AndEngine inside an XML layout that also hosts an
 * ad banner. A loading scene with a sliding witch is shown first; one second later a timer loads
 * sounds and dialogs, builds the main scene and swaps it in. The player drags the undipped pop
 * onto a bowl picked by flavor, which plays a dipping animation; tapping the result shows the
 * dipped pop and a next button that opens DecorationActivity. Several sprites share one pulsing
 * scale value, and the back key goes through myHandler to an exit dialog while the music is paused
 * and resumed with the activity lifecycle.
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Extends LayoutGameActivity, so the render surface is embedded in the layout named by getLayoutID
 * and found by getRenderSurfaceViewID, next to the ad views.
 */
public class DippingActivity extends LayoutGameActivity {
	/**
	 * Overwritten in onCreateEngineOptions with the display's pixel size; the camera itself stays
	 * 540x960, so every sprite position in this class is in that fixed space.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;

	/**
	 * Message ids for myHandler; 1 and 200 are also accepted but handled by empty branches.
	 */
	public static final int showToastId = 0;
	public static final int showExitDialogId = 2;

	float rot = 0.0f;
	Sprite candym, bg, bowl, text, witch, text1, text2;
	Sprite spider, bowlspi;
	Sprite bgl;
	Sprite dip1, dip2, arrow2, arrow1;
	AnimatedSprite eyes, back, dipping, next, nextbtn, glow;

	Music bgMusic;
	Sound dipsound, click;
	TiledTextureRegion dotltr;
	private String message;
	int resume_counter;
	Vibrator myvibrator;
	Handler delayHandler, myHandler;
	public MyDialogs exitDialog;
	AnimatedSprite dotl;
	BuildableBitmapTextureAtlas dotla;

	/**
	 * Shared pulse state: dip1, dipping and next each step itemScale inside their own update, so
	 * the per-frame change is the sum of their steps (for example two updaters at 0.004 move it
	 * 0.008 a frame), bouncing between about 1 and 1.08.
	 */
	private boolean itemGrowing;
	private float itemScale = 1;
	float fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;
	boolean mixing = false;

	MoveYModifier nextMoveyModifier;
	RotationModifier spiderRotationModifier, spider2RotationModifier;
	int beatertile = 0, nexttap = 0;

	IEntityModifier.IEntityModifierListener listener;

	Sprite bg2, textl;

	TimerHandler boiltimer, mytimer;

	ITextureRegion bg2tr, bgltr, textltr;
	BitmapTextureAtlas bglt, textlt;
	Scene scene;
	Scene LoadingScene;
	private Sound shelf;
	static float x, y;

	String AdPlace = "Making";
	MoveModifier birdmodifier, bird2modifier;

	ImageView adcrossingbtn;
	FrameLayout adsLayout;
	Settings cxt;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {

		// super.onCreate inflates the layout from getLayoutID, so the findViewById calls only work
		// after it.
		super.onCreate(pSavedInstanceState);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);

		delayHandler = new Handler();

		// Closing the ad hides the banner and its close button for 3000 ms, then shows both again.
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

		TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		CAMERA_HEIGHT = dm.heightPixels;
		CAMERA_WIDTH = dm.widthPixels;
		Settings.CameraWidth = CAMERA_WIDTH;
		Settings.CameraHeight = CAMERA_HEIGHT;
		// FillResolutionPolicy stretches this 540x960 camera over the whole surface, so the
		// display size read above does not change sprite coordinates.
		final Camera camera = new ZoomCamera(0, 0, 540, 960);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		myvibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);

		// Created during onCreate on the main thread, so its messages run on the UI thread, where
		// Toast and the ad call can run.
		myHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {

				if (msg.what == showToastId) {
					Toast.makeText(DippingActivity.this, message,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1) {
				} else if (msg.what == 200) {

				} else if (msg.what == showExitDialogId) {
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace, DippingActivity.this);
				}
			}
		};
		myHandler.sendEmptyMessage(200);
		return engineOptions;

	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Only the loading background and the music are loaded here; the rest waits for the timer
		// in onPopulateScene so the loading scene can appear first.
		bglt = new BitmapTextureAtlas(this.getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, "Load.png", 0, 0);
		bglt.load();

		MusicFactory.setAssetBasePath("mfx/");
		// If the asset fails to open, the error is logged and bgMusic stays null.
		try {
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

		if (Settings.MusicEnable == true) {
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
		// The one-second delay lets the loading scene render; unregistering the timer inside its
		// own callback makes it fire once.
		mEngine.registerUpdateHandler(new TimerHandler(1.0f,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						scene = new Scene();
						// Binding on down and move keeps delivering moves to the dragged dip1 even
						// when the finger outruns its bounds; front-to-back traversal gives the
						// topmost area the touch first.
						scene.setTouchAreaBindingOnActionDownEnabled(true);
						scene.setTouchAreaBindingOnActionMoveEnabled(true);
						scene.setOnAreaTouchTraversalFrontToBack();
						// Order matters: sounds exist before any touch can play them, MakeDialogs
						// needs mEngine, and loadscene must finish before the loading background
						// is removed and the scene is swapped in.
						loadres();
						Prefs.InitializePrefs(DippingActivity.this);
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
		try {
			// On an IOException both sounds stay null.
			click = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "click.ogg");
			dipsound = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "pour.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		}

	}

	public void loadscene() {

		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "Dipping Scene/bg.png"),getVertexBufferObjectManager());
		// Asset paths come from Settings; flavor 3 picks "Dipping Scene/bowl/3.png", and shape 2
		// with flavor 3 picks "Dipping Scene/pop/2/3.png" for dip2.
		bowl = new Sprite(0, 540,get_Sprite_region(530, 266, "Dipping Scene/bowl/"+Settings.CakePopflavorNo+".png"),getVertexBufferObjectManager());
		text = new Sprite(100, 50, get_Sprite_region(338, 98,"Dipping Scene/text.png"), getVertexBufferObjectManager());

		eyes = new AnimatedSprite(
				120,
				203,
				get_animatedSprite_region(114, 39,
						"Dipping Scene/eyes.png", 2, 1),
		getVertexBufferObjectManager());

		spider = new Sprite(360, -70, get_Sprite_region(112, 257,
				"Dipping Scene/spiderm.png"), getVertexBufferObjectManager());
		bowlspi = new Sprite(180, 108, get_Sprite_region(148, 123,
				"Dipping Scene/spider.png"), getVertexBufferObjectManager());
		arrow1 = new Sprite(100, 340, get_Sprite_region(103, 217,
				"Pouring Scene/arrow.png"), getVertexBufferObjectManager());
		glow = new AnimatedSprite(31, -18, get_animatedSprite_region(476, 152,
				"light.png", 2, 1), getVertexBufferObjectManager());
		dip2 = new Sprite(
				180,
				230,
				get_Sprite_region(364, 230, "Dipping Scene/pop/"
						+ Settings.CakepopShapeNo + "/"
						+ Settings.CakePopflavorNo + ".png"),
				getVertexBufferObjectManager());

		// Draggable undipped pop; its tag is 0 while it can still be dragged and 1 once it has
		// reached the bowl.
		dip1 = new Sprite(180,230, get_Sprite_region(347, 232,"Dipping Scene/"+Settings.CakepopShapeNo+".png"),getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable == true) {
						try {

							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					// Centers the sprite under the finger: a touch at (300, 500) with width 347
					// and height 232 at scale 1 puts it at (126.5, 384).
					this.setPosition(pSceneTouchEvent.getX() - this.getWidthScaled() / 2,pSceneTouchEvent.getY() - this.getHeightScaled() / 2);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Releasing away from the bowl drops it back at (180, 160), not at its
					// starting y of 230.
					dip1.setPosition(180, 160);
				}
				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				// Tag 0 lets this branch run only once; it hides the hint, back button and arrow
				// and removes the touch areas, so neither back nor further dragging can interrupt
				// the dip.
				if (dip1.collidesWith(bowl) && dip1.getTag() == 0) {
					text.setVisible(false);
					unregisterUpdateHandler(dip1);
					dip1.setTag(1);
					back.setVisible(false);
					scene.unregisterTouchArea(back);
					scene.unregisterTouchArea(dip1);
					dip1.setVisible(false);
					arrow1.setVisible(false);
					dipping.setVisible(true);
					// 340 ms per frame, played once: the dip strip has 3 tiles, so the animation
					// lasts about one second before onAnimationFinished enables tapping.
					dipping.animate(340, false,
							new AnimatedSprite.IAnimationListener() {
								public void onAnimationStarted(
										AnimatedSprite pAnimatedSprite,
										int pInitialLoopCount) {
									if (Settings.SoundsEnable == true) {
										try {
											dipsound.play();
										} catch (SoundReleasedException e) {
											e.printStackTrace();
										}
									}
								}

								public void onAnimationFrameChanged(
										AnimatedSprite pAnimatedSprite,
										int pOldFrameIndex, int pNewFrameIndex) {

								}

								public void onAnimationLoopFinished(
										AnimatedSprite pAnimatedSprite,
										int pRemainingLoopCount, int pInitialLoopCount) {

								}

								public void onAnimationFinished(
										final AnimatedSprite pAnimatedSprite) {
									// Tag 1 starts the pulse applied in dipping's update and marks
									// the dipped pop as ready to tap.
									dipping.setTag(1);
									scene.registerTouchArea(dipping);
								}
							});
				}
				// The undipped pop pulses only while it waits to be dragged.
				if (dip1.getTag() == 0) {
					if (itemScale < 1) {
						itemGrowing = true;
					} else if (itemScale > 1.08) {
						itemGrowing = false;
					}

					if (!itemGrowing) {
						itemScale -= 0.004;
					} else {
						itemScale += 0.004;
					}

					dip1.setScale(itemScale);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}

		};

		dipping = new AnimatedSprite(100,400,
				get_animatedSprite_region(1284, 230, "Dipping Scene/dip/"
						+ Settings.CakepopShapeNo + ".png", 3, 1),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable == true) {
						try {

							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}
				}

				// A tap on the finished dip swaps it for the static dipped pop dip2; clearing the
				// tag stops its pulse, and next() reveals the next button.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					dipping.setVisible(false);
					dipping.setTag(0);
					scene.unregisterTouchArea(dipping);
					dip2.setVisible(true);
					next();

				}
				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				// Runs every frame while attached, even when hidden, so it always adds its step to
				// itemScale; the scale is applied only while the tag is 1.
				if (itemScale < 1) {
					itemGrowing = true;
				} else if (itemScale > 1.08) {
					itemGrowing = false;
				}

				if (!itemGrowing) {
					itemScale -= 0.004;
				} else {
					itemScale += 0.004;
				}

				if (dipping.getTag() == 1)
					dipping.setScale(itemScale);

				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		 next = new AnimatedSprite(350, 785,
		 get_animatedSprite_region(350, 102, "next.png", 2,
		 1),
		 getVertexBufferObjectManager()) {
		 @Override
		 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
		 if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
		 // Tile 1 is the pressed look, restored to tile 0 on release.
		 this.setCurrentTileIndex(1);
		 if(Settings.SoundsEnable)
		 try {
		 click.play();
		 } catch (SoundReleasedException e) {
		 e.printStackTrace();
		 }
		 }
		 if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
		 FlurryAgent.logEvent("Next Clicked");
		 this.setCurrentTileIndex(0);
		 Intent i = new Intent(DippingActivity.this,
		 DecorationActivity.class);
		 startActivity(i);
		 // Finishing after startActivity keeps this screen off the back stack.
		 finish();
		
		 }
		 return true;
		 }
		
		 @Override
		 protected void onManagedUpdate(float
		 pSecondsElapsed) {
		
		 if (itemScale < 1) {
		 itemGrowing = true;
		 } else if (itemScale > 1.08) {
		 itemGrowing = false;
		 }
		
		 if (!itemGrowing) {
		 itemScale -= 0.004;
		 } else {
		 itemScale += 0.004;
		 }
		
		 // Tag 1 freezes the pulse; onKeyDown sets it while the exit dialog is up and the dialog's
		 // negative button sets it back to 0.
		 if (next.getTag() == 0)
		 next.setScale(itemScale);
		 super.onManagedUpdate(pSecondsElapsed);
		 }
		 };

		back = new AnimatedSprite(20, 785, get_animatedSprite_region(350, 102,
				"back.png", 2, 1), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
					if (Settings.SoundsEnable == true) {
						try {
							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Back Clicked");
					this.setCurrentTileIndex(0);
					// Leaves the dipping step for Selection2Activity and finishes this activity.
					Intent i = new Intent(DippingActivity.this,Selection2Activity.class);
					startActivity(i);
					finish();
				}
				return true;
			}
		};

		AttachChilds();
	}

	/**
	 * Attach order is draw order: bg is at the back, dip2 above dip1, and dipping above the text.
	 * bowlspi is a child of bowl, so its (180, 108) is relative to the bowl and it moves with it.
	 */
	public void AttachChilds() {

		scene.attachChild(bg);
		scene.attachChild(glow);
		glow.animate(620, true);
		scene.attachChild(eyes);
		eyes.animate(420, true);
		scene.attachChild(spider);
		scene.attachChild(bowl);
		bowl.attachChild(bowlspi);
		scene.attachChild(arrow1);
		scene.attachChild(dip1);
		scene.attachChild(dip2);
		dip2.setVisible(false);

		scene.attachChild(text);
		scene.attachChild(dipping);
		dipping.setVisible(false);
		scene.attachChild(back);
		
		 scene.attachChild(next);
		 next.setVisible(false);
		
		 // Tags start at 0 here, and the update and touch code of dip1, dipping and next relies on
		 // that start value.
		 next.setTag(0);
		dip1.setTag(0);
		dipping.setTag(0);
		
		spidermover();
		// At first only back and dip1 take touches; dipping and next are registered later, when
		// they become usable.
		registertouch();
	}

	public void registertouch() {
		scene.registerTouchArea(back);
		scene.registerTouchArea(dip1);
	}

	public void LoadingScene() {
		LoadingScene = new Scene();

		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load.png"),
				getVertexBufferObjectManager());

		// Moves 5 units to the right on every frame regardless of elapsed time, so its speed
		// depends on frame rate.
		witch = new Sprite(0, 155, get_Sprite_region(322, 244, "witch.png"),
				getVertexBufferObjectManager()) {
			protected void onManagedUpdate(float pSecondsElapsed) {
				witch.setPosition(witch.getX() + 5, witch.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		LoadingScene.attachChild(bgl);
		LoadingScene.attachChild(witch);
	}

	// Resuming Music
	@Override
	protected void onResume() {

		// resume_counter is 0 on the first resume, when onCreateScene starts the music; after any
		// onPause it is above 0, so later resumes restart the music.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable == true) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}

	// Pausing Music
	@Override
	protected void onPause() {
		// Counting pauses is what lets onResume tell the first resume from later ones.
		resume_counter++;
		try {
			if (Settings.MusicEnable == true) {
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
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Pauses the music, freezes the next-button pulse, and posts the exit dialog through
		// myHandler unless it is already attached.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (Settings.MusicEnable == true) {
					bgMusic.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (next.isVisible())
					next.setTag(1);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!exitDialog.hasParent()) {
					myHandler.sendEmptyMessage(showExitDialogId);
				}
				// The key is consumed here; if exitDialog is still null because the main scene is
				// not built yet, the exception skips this return and false lets the default back
				// handling run.
				return true;
			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * The text is kept in a field and read when the handler runs, so two quick calls both show the
	 * later message.
	 */
	public void MakeToast(String Msg) {
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	public void MakeDialogs() {
		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(541, 395,
				"dialogs/mainmenubg.png", 512, 512);

		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				// Confirming exit opens MainMenuActivity and finishes this activity.
				Intent i = new Intent(DippingActivity.this,
						MainMenuActivity.class);
				startActivity(i);
				finish();
			}

		};

		exitDialog.setMyPositveButton(2, 1,
				"dialogs/yes.png",
				onPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				// Declining undoes what onKeyDown did: resumes the music, unfreezes the next
				// pulse, and closes the dialog.
				try {
					if (Settings.MusicEnable == true) {
						bgMusic.resume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (next.isVisible())
						next.setTag(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
				exitDialog.dismissDialog();
			}

		};
		exitDialog.setMyNegativeButton(2, 1,
				"dialogs/notnow.png",
				onNegativeButtonClick);

	}

	/**
	 * Adds a handler to the current scene that pulses item with a step of 0.003 on the shared
	 * itemScale; it is never removed, so each call adds another stepper.
	 */
	public void grow(final Sprite item) {
		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (itemScale < 1) {
					itemGrowing = true;
				} else if (itemScale > 1.08) {
					itemGrowing = false;
				}

				if (!itemGrowing) {
					itemScale -= 0.003;
				} else {
					itemScale += 0.003;
				}

				item.setScale(itemScale);
			}
		});

	}

	/**
	 * Makes the next button visible and touchable; hidenext does the reverse.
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
	 * Each call makes its own atlas sized to the image and loads it; the region starts at (0, 0),
	 * so width and height must be at least the image size. This variant uses DEFAULT options
	 * instead of premultiplied bilinear filtering.
	 */
	public TextureRegion get_thumbSprite_region(int width, int height,
			String name) {
		BitmapTextureAtlas bgt = new BitmapTextureAtlas(this.getTextureManager(), width, height,
				TextureOptions.DEFAULT);
		bgt.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgt,
				getAssets(), name, 0, 0);
	}

	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgt = new BitmapTextureAtlas(this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgt.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgt,
				getAssets(), name, 0, 0);
	}

	/**
	 * The atlas is cut into col by row equal tiles: 1284x230 in 3 by 1 gives three 428x230 frames,
	 * and 350x102 in 2 by 1 gives two 175x102 button states.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {
		BitmapTextureAtlas bgt = new BitmapTextureAtlas(getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgt.load();

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgt,
				getAssets(), name, 0, 0, col, row);
	}

	/**
	 * Two 4-second rotations swing the spider from -10 to 10 degrees and back. Each one, when it
	 * finishes, registers the other, and each one, when it starts, removes and resets the other so
	 * it can run again. Both fields are set before the first register, since each listener uses
	 * the other's field.
	 */
	public void spidermover() {

		spiderRotationModifier = new RotationModifier(4, -10, 10,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// (56, 0) is the top middle of the 112-wide sprite, so it swings as if
						// hanging from that point.
						spider.setRotationCenter(56, 0);
						spider.unregisterEntityModifier(spider2RotationModifier);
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

	@Override
	protected int getLayoutID() {
		// Layout holding the ad views and the render surface.
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

}
