/*
 * Builds a store screen whose eight category tiles sit in one wrapper entity that scrolls
 * vertically with momentum, alongside a pulsing button that switches scenes and a coin label. The
 * constructor loads every texture, font and sound, builds the sprites, attaches them and starts a
 * repeating 1/120 s timer. Touches feed a SurfaceScrollDetector whose callbacks only compute a
 * smoothed velocity and set mState. doSetPos, run by the timer, turns that velocity into wrapper
 * movement with friction and clamping. A tile touch that never became a drag goes to UnlockItem,
 * which either starts an in-app purchase or compares the coins kept in Prefs with a price.
 * showRating overlays a rating dialog by saving and clearing the scene's touch areas, and its two
 * buttons restore them.
 */
package store;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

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
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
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
import org.andengine.util.adt.list.SmartList;

/**
 * Acts as its own scroll listener and scene touch listener, so detector callbacks and raw touch
 * events both land in this instance and share mState and the velocity fields.
 */
public class StoreScene extends Scene implements ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener {

    /**
     * Shared by the scene listener and by every tile's MOVE branch, so the same detector measures
     * a drag wherever the finger is.
     */
    private SurfaceScrollDetector mScrollDetector;

    private static final float FREQ_D = 120.0f; // for 120Hz refresh
    private static final float MAX_VELOCITY = 5000.0f; // highest possible speed in px/s
    private static final double FRICTION = 0.96f; // decelerate

    /**
     * mState values: WAIT is idle, SCROLLING while the finger drags, MOMENTUM after release while
     * doSetPos glides, and DISABLE makes onSceneTouchEvent ignore DOWN and MOVE.
     */
    private static final int STATE_WAIT = 0;
    private static final int STATE_SCROLLING = 1;
    private static final int STATE_MOMENTUM = 2;
    private static final int STATE_DISABLE = 3;
    /**
     * doSetPos keeps mCurrentY between -WRAPPER_HEIGHT and 210.
     */
    private static final int WRAPPER_HEIGHT = 1600;

    /**
     * Starts disabled, so DOWN and MOVE are ignored until LoadResources sets STATE_WAIT; no code
     * here sets it back to disabled.
     */
    private int mState = STATE_DISABLE;

    /**
     * Current y of mWrapper, changed only by doSetPos; 210 is both its start and its upper limit.
     */
    private float mCurrentY = 210.0f;
    /**
     * Scroll velocity in px/s. velocity0 and velocity1 are the two previous results, used for
     * averaging.
     */
    private double velocity = 0.0;
    private double velocity1 = 0.0;
    private double velocity0 = 0.0;
    /**
     * Time in ms of the last accepted scroll sample; onScroll measures dt from it.
     */
    private long t0;

    /**
     * Repeating timer registered at the end of LoadResources; it calls doSetPos every 1/120 s of
     * scene time.
     */
    private TimerHandler thandle;
    VertexBufferObjectManager mVertexBufferObjectManager;

    Entity MovingLayer;

    /**
     * Holds all eight tiles, so one setPosition call scrolls the whole list.
     */
    private IEntity mWrapper;
    private IEntity headerentity;

    /**
     * Vertical screen coordinates used for drag detection on the tiles.
     */
    private float mTouchY, mTouchOffsetY;
    /**
     * bg is the backdrop; bgGray is attached only while the rating dialog is shown, and RateDialog
     * is attached to it as a child.
     */
    Sprite bg, bgGray;
    Sprite Header;

    /**
     * Four-frame animation looped by AttachChilds; showRating and the dialog buttons switch its
     * tag together with GetMore's.
     */
    AnimatedSprite store_2;
    Sprite RateDialog, NotNowButton, OkButton;

    /**
     * GetMore switches scenes. The others are the scrolling tiles, each image holding three tiles,
     * and index 2 is the one set once a category is unlocked.
     */
    AnimatedSprite UnlockAll, FunFaces, Styles, Toppings, Flavors, Sticks, Themes, Shapes, GetMore;
    Text CoinsText;

    /**
     * Owning activity; it supplies the managers, assets, purchase helper, toasts and scene
     * switching used here.
     */
    StoreActivity cxt;
    /**
     * Created apart from the helpers, so it is not in myTextures and isAllTexuresLoaded does not
     * check it.
     */
    private BitmapTextureAtlas fontTexture;
    private Font mFont;
    Sound ClickSound;

    /**
     * Pulse scale for GetMore; onManagedUpdate moves it by 0.004 per frame between just under 1.0
     * and just over 1.08.
     */
    private float itemScale = 1.0f;
    private boolean itemGrowing;
    /**
     * True while the current touch is still a tap. A tile's MOVE clears it once the finger travels
     * more than 20 px, and UnlockItem acts only while it is true.
     */
    private boolean DontCallUnlocking = true;
    /**
     * Copy of the touch areas taken by showRating and restored by either dialog button.
     */
    SmartList<ITouchArea> tempTouchList;

    boolean touchUp = true;

    /**
     * Every atlas made through get_Sprite_region and get_animatedSprite_region, kept so
     * isAllTexuresLoaded can check them all.
     */
    ArrayList<BitmapTextureAtlas> myTextures;
    /**
     * Loaded atlases counted by the last isAllTexuresLoaded call; 0 if any atlas was not loaded.
     */
    int myTextureCount;

    /**
     * Asset loading, sprite building and attaching all happen inside this constructor, so the
     * scene is ready to show when it returns.
     */
    public StoreScene(final StoreActivity mcxt) {
        this.cxt = mcxt;

        // The factories' base paths are static, so they are set here before LoadResources resolves
        // its relative asset names against them.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/store/main/");
        FontFactory.setAssetBasePath("font/");
        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");
        myTextures = new ArrayList<BitmapTextureAtlas>();

        mVertexBufferObjectManager = mcxt.getVertexBufferObjectManager();
        // 1 / FREQ_D is a float division giving about 0.00833 s; the true flag makes the timer
        // reset and fire again.
        thandle = new TimerHandler((1 / FREQ_D), true, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                doSetPos();
            }
        });

        headerentity = new Entity(0, 0);
        mWrapper = new Entity(0, 0);
        // The detector reports drags back to this scene through onScrollStarted, onScroll and
        // onScrollFinished.
        mScrollDetector = new SurfaceScrollDetector(this);


        setOnSceneTouchListener(this);
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);
        // Binding on DOWN and MOVE keeps later events going to the touch area that received the
        // DOWN, so a drag that starts on a tile stays with that tile after the finger leaves it.
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        // Touch areas are tried front-most first, so an element drawn over another receives the
        // touch.
        setOnAreaTouchTraversalFrontToBack();

        LoadResources();
    }

    /**
     * Creates the sound, textures, font and sprites, registers the scroll timer and enables
     * touches, then builds the dialog sprites and attaches everything. The sprites must exist
     * before AttachChilds uses them.
     */
    private void LoadResources() {
        try {
            // On an IOException the stack trace is printed and ClickSound stays null.
            ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(), cxt, "click.ogg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        MovingLayer = new Entity();

        // Each image gets its own atlas sized by the width and height passed in, which must be at
        // least the image's size.
        bg = new Sprite(0, 0, get_Sprite_region(540, 960, "bg.png"), mVertexBufferObjectManager);
        bgGray = new Sprite(0, 0, get_Sprite_region(540, 960, "bgg.png"), mVertexBufferObjectManager);

        fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        fontTexture.load();
        // 45 is the font size, and the true flag turns on antialiasing.
        mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture, cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", 45, true, android.graphics.Color.WHITE);
        mFont.load();

        // Returning true for every action marks each touch on the header as handled, while the
        // handler itself does nothing with it.
        Header = new Sprite(0, 0, get_Sprite_region(540, 215, "header.png"), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                }
                return true;
            }
        };

        // "3000" is only the initial text and 100 is the most characters the Text can hold; the
        // count from Prefs replaces the text on the next line.
        CoinsText = new Text(400, 30, mFont, "3000", 100, cxt.getVertexBufferObjectManager());
        CoinsText.setText("" + Prefs.getCoins());

        // store.png is cut into 2 columns by 2 rows, giving four animation frames.
        store_2 = new AnimatedSprite(140, 140, get_animatedSprite_region(565, 354, "store.png", 2, 2), mVertexBufferObjectManager);

        // Every tile handler follows one pattern. DOWN records the finger's y. MOVE forwards the
        // event to the scroll detector and clears DontCallUnlocking once the finger has moved more
        // than 20 px from the reference point. UP calls UnlockItem, then sets the flag back to
        // true for the next touch.
        UnlockAll = new AnimatedSprite(0, 180, get_animatedSprite_region(529, 925, "unlockall.png", 1, 3), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    // Start point for the 20 px drag test, in the motion event's screen
                    // coordinates.
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    // UnlockItem reads DontCallUnlocking before it is reset, so a touch that
                    // became a drag unlocks nothing on release.
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    // Example: DOWN at y 400 and MOVE to 415 give an offset of 15, so the touch is
                    // still a tap. A MOVE to 425 gives 25, so the reference moves to 425 and the
                    // touch counts as a drag.
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;
                    }
                }

                return true;
            }

        };
        // Tiles sit at y 180, 530 and then every 270 px up to 2150 inside the wrapper.
        // AttachChilds attaches them in another order, which does not change these positions.
        // UnlockItem prices this category at 2000 coins.
        FunFaces = new AnimatedSprite(0, 530, get_animatedSprite_region(529, 767, "funfaces.png", 1, 3), mVertexBufferObjectManager) {


            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;
                    }
                }

                return true;
            }
        };
        // Same tap and drag handling as UnlockAll; UnlockItem prices this category at 1700 coins.
        Styles = new AnimatedSprite(0, 800, get_animatedSprite_region(529, 767, "styles.png", 1, 3), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;
                    }
                }
                return true;
            }
        };
        // Same handling as UnlockAll; priced at 1200 coins.
        Toppings = new AnimatedSprite(0, 1070, get_animatedSprite_region(529, 767, "toppings.png", 1, 3), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;

                    }
                }

                return true;
            }
        };
        // Same handling as UnlockAll; priced at 800 coins.
        Flavors = new AnimatedSprite(0, 1340, get_animatedSprite_region(529, 767, "flavors.png", 1, 3), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;
                    }
                }

                return true;
            }
        };
        // Same handling as UnlockAll; priced at 800 coins, like Flavors.
        Sticks = new AnimatedSprite(0, 1610, get_animatedSprite_region(529, 767, "sticks.png", 1, 3), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;
                    }
                }

                return true;
            }
        };
        // Same handling as UnlockAll; priced at 700 coins.
        Themes = new AnimatedSprite(0, 1880, get_animatedSprite_region(529, 767, "themes.png", 1, 3), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;
                    }
                }

                return true;
            }
        };
        // Same handling as UnlockAll; the cheapest category at 500 coins.
        Shapes = new AnimatedSprite(0, 2150, get_animatedSprite_region(529, 767, "shapes.png", 1, 3), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);

                    final float draggedY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = draggedY - mTouchY;

                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = draggedY;
                        DontCallUnlocking = false;
                    }
                }

                return true;
            }
        };

        // Cut into 2 columns by 1 row: tile 0 is the normal look and tile 1 is the pressed look
        // shown between DOWN and UP.
        GetMore = new AnimatedSprite(10, 15, get_animatedSprite_region(482, 82, "getmore.png", 2, 1), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    setCurrentTileIndex(1);
                    if (Settings.SoundsEnable)
                        ClickSound.play();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

                    // The normal look is restored before the scene switch, so the button is not
                    // left pressed.
                    setCurrentTileIndex(0);
                    cxt.setScene(2);
                }

                return true;
            }

            // Runs every frame. From 1.0 with itemGrowing false, the first frame drops to 0.996
            // and the next flips to growing. The scale then climbs in 0.004 steps until it passes
            // 1.08, at about 1.084, and turns back down.
            @Override
            protected void onManagedUpdate(final float pSecondsElapsed) {

                if (itemScale < 1.0f) {
                    itemGrowing = true;
                } else if (itemScale > 1.08) {
                    itemGrowing = false;
                }
                if (!itemGrowing)
                    itemScale -= 0.004;
                else
                    itemScale += 0.004;
                // The pulse is applied only while the tag is 1. showRating sets it to 0, which
                // holds the last applied scale while itemScale keeps changing.
                if (getTag() == 1)
                    setScale(itemScale);

                super.onManagedUpdate(pSecondsElapsed);
            }
        };

        // From here doSetPos runs on every tick but does nothing until a drag leaves a nonzero
        // velocity.
        registerUpdateHandler(thandle);
        // DOWN and MOVE are handled only from this point on.
        mState = STATE_WAIT;

        initDialogs();
        AttachChilds();
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene,
                                     final TouchEvent pSceneTouchEvent) {
        Log.i("test", "mState " + mState);

        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

            // A DOWN during a glide zeroes the velocity and its history, so the list stops under
            // the finger and the next drag averages from zero.
            if (mState != STATE_DISABLE) {
                if (mState == STATE_MOMENTUM) {
                    velocity = 0;
                    velocity1 = 0;
                    velocity0 = 0;
                    mState = STATE_WAIT;
                }
                // The detector needs the DOWN to set the start point it measures later MOVE
                // distances from.
                mScrollDetector.onTouchEvent(pSceneTouchEvent);

            }
        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
            // The release ends the drag, so the detector's onScrollFinished starts the glide.
            mScrollDetector.onTouchEvent(pSceneTouchEvent);
        } else {
            // MOVE and any action other than DOWN or UP get the same handling as DOWN, so they
            // also stop a glide.
            if (mState != STATE_DISABLE) {
                if (mState == STATE_MOMENTUM) {
                    velocity = 0;
                    velocity1 = 0;
                    velocity0 = 0;
                    mState = STATE_WAIT;
                }
                mScrollDetector.onTouchEvent(pSceneTouchEvent);
            }
        }

        // Every event is reported as handled, whatever mState is.
        return true;
    }

    /**
     * Called once the detector decides the finger is dragging; it starts the timing for the first
     * velocity sample in onScroll.
     */
    @Override
    public void onScrollStarted(final ScrollDetector pScollDetector,
                                final int pPointerID, final float pDistanceX, final float pDistanceY) {

        touchUp = false;
        t0 = System.currentTimeMillis();
        mState = STATE_SCROLLING;
        Log.d("test", "Scroll Started");
    }

    @Override
    public void onScroll(final ScrollDetector pScollDetector,
                         final int pPointerID, final float pDistanceX, final float pDistanceY) {
        // dt is in milliseconds since the previous accepted sample or since onScrollStarted.
        long dt = System.currentTimeMillis() - t0;
        Log.i("test", "Scrolling dt " + (dt));

        // Two events in the same millisecond would divide by zero, so such an event is skipped and
        // its distance is not counted.
        if (dt != 0) {
            // Example: 10 px over 16 ms gives 625 px/s. With both older values at 0 the stored
            // velocity is 625 / 3, about 208.3, and after the shift the next average uses 0 and
            // 208.3.
            double sample = ((double) pDistanceY / dt) * 1000.0;
            velocity = (velocity0 + velocity1 + sample) / 3.0;
            Log.d("test", "velocity " + velocity + " velocity0 " + velocity0 + " velocity1 " + velocity1);
            velocity0 = velocity1;
            velocity1 = velocity;
            t0 = System.currentTimeMillis();
            mState = STATE_SCROLLING;

        }
    }

    /**
     * Only switches the state. The velocity left keeps the list gliding through doSetPos.
     */
    @Override
    public void onScrollFinished(final ScrollDetector pScollDetector,
                                 final int pPointerID, final float pDistanceX, final float pDistanceY) {
        Log.i("test", "Scroll finished");
        mState = STATE_MOMENTUM;
        touchUp = true;
    }

    /**
     * Runs on every timer tick, while dragging as well as after release. It does nothing once
     * velocity is 0. onScroll never moves the list itself, so all movement comes from here.
     */
    protected synchronized void doSetPos() {

        // A zero velocity means idle, so nothing moves and the bound checks below are skipped too.
        if (velocity != 0) {
            double ny;

            Log.d("test", "mCurrentY " + mCurrentY);

            // The step added at the end of the previous tick can pass a bound. It is undone here
            // before setPosition, so the overshoot is never shown, and the glide ends.
            if (mCurrentY > 210) {
                mCurrentY = 210;
                mState = STATE_WAIT;
                velocity = 0;
                velocity1 = 0;
                velocity0 = 0;
            }

            // Example: at -1590 with velocity -3000 the previous tick added -25, giving -1615;
            // this tick pins it to -1600 and stops.
            if (mCurrentY < -WRAPPER_HEIGHT) {
                mCurrentY = -WRAPPER_HEIGHT;
                mState = STATE_WAIT;
                velocity = 0;
                velocity1 = 0;
                velocity0 = 0;
            }

            // Shows the position computed on the previous tick, so each step appears one tick
            // after it is made.
            mWrapper.setPosition(20, mCurrentY);

            // Clamping velocity0 and velocity1 as well keeps the three-sample average in onScroll
            // from jumping back above the limit.
            if (velocity < 0) {
                if (velocity < -MAX_VELOCITY) {
                    velocity = -MAX_VELOCITY;
                    velocity1 = -MAX_VELOCITY;
                    velocity0 = -MAX_VELOCITY;
                }
            }

            if (velocity > 0) {
                if (velocity > MAX_VELOCITY) {
                    velocity = MAX_VELOCITY;
                    velocity1 = MAX_VELOCITY;
                    velocity0 = MAX_VELOCITY;
                }
            }
            // velocity is in pixels per second, so dividing by the tick rate gives pixels per tick.
            // For example 3000 / 120 = 25 px, and the ±5000 clamp caps a tick at about 41.7 px.
            ny = velocity / FREQ_D;

            Log.i("test", "ny " + ny);
            // The glide stops once a tick would move one pixel or less, that is when |velocity| <=
            // 120.
            if ((ny >= -1.0) && (ny <= 1.0)) {
                mState = STATE_WAIT;
                velocity = 0;
                velocity1 = 0;
                velocity0 = 0;
            } else {

                // Keeps a NaN or infinite step out of mCurrentY; friction is applied either way.
                if (!Double.isNaN(ny) && !Double.isInfinite(ny)) {
                    mCurrentY += ny;

                }
                // Example: from the 5000 cap it takes about 92 ticks, roughly 0.77 s at 120 Hz,
                // for velocity to fall to 120 and the glide to stop.
                velocity *= FRICTION;
                Log.d("test", "velocity At the End " + velocity);
            }

        }
    }

    /**
     * The attachChild order is the draw order: bg, then the wrapper, then header, GetMore, coin
     * text and store_2 on top, so the tiles scroll beneath the header.
     */
    public void AttachChilds() {
        attachChild(bg);

        mWrapper.setPosition(0, 180);
        mWrapper.attachChild(UnlockAll);
        mWrapper.attachChild(FunFaces);
        mWrapper.attachChild(Styles);
        mWrapper.attachChild(Flavors);
        mWrapper.attachChild(Toppings);
        mWrapper.attachChild(Sticks);
        mWrapper.attachChild(Shapes);
        mWrapper.attachChild(Themes);

        attachChild(mWrapper);
        attachChild(Header);
        attachChild(GetMore);
        attachChild(CoinsText);
        attachChild(store_2);
        store_2.animate(320, true);

        // With everything unlocked, every tile shows index 2; otherwise each category's saved flag
        // is checked separately.
        if (Prefs.getunlockAll()) {
            UnlockAll.setCurrentTileIndex(2);
            FunFaces.setCurrentTileIndex(2);
            Styles.setCurrentTileIndex(2);
            Flavors.setCurrentTileIndex(2);
            Toppings.setCurrentTileIndex(2);
            Sticks.setCurrentTileIndex(2);
            Shapes.setCurrentTileIndex(2);
            Themes.setCurrentTileIndex(2);
        } else {
            registerTouchArea(UnlockAll);

            if (Prefs.getUnlockAllStyles()) {
                Styles.setCurrentTileIndex(2);
            }

            if (Prefs.getUnlockAllFunfaces()) {
                FunFaces.setCurrentTileIndex(2);
            }
            if (Prefs.getunlockAllFlavors()) {
                Flavors.setCurrentTileIndex(2);
            }
            if (Prefs.getUnlockAllToppings()) {
                Toppings.setCurrentTileIndex(2);
            }
            if (Prefs.getUnlockAllShapes()) {
                Shapes.setCurrentTileIndex(2);
            }
            if (Prefs.getunlockAllSticks()) {
                Sticks.setCurrentTileIndex(2);
            }

            if (Prefs.getunlockAllThemes()) {
                Themes.setCurrentTileIndex(2);
            }
        }

        // Tag 1 turns on GetMore's pulse in onManagedUpdate.
        GetMore.setTag(1);
        // Tiles are registered whatever their state. For the coin categories, UnlockItem's checks
        // make a tap on an already unlocked tile only play the click sound.
        registerTouchArea(UnlockAll);
        registerTouchArea(Styles);
        registerTouchArea(FunFaces);
        registerTouchArea(Flavors);
        registerTouchArea(Toppings);
        registerTouchArea(Shapes);
        registerTouchArea(Sticks);
        registerTouchArea(Themes);
        registerTouchArea(Header);
        registerTouchArea(GetMore);
    }

    /**
     * Creates and loads one atlas per image, records it in myTextures, and returns a region placed
     * at the atlas's top-left corner. The width and height size the atlas, not the region.
     */
    public TextureRegion get_Sprite_region(int w, int h, String filename) {

        BitmapTextureAtlas bgTex;
        TextureRegion textureRegion;
        bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgTex.load();
        myTextures.add(bgTex);
        textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
                cxt.getAssets(), filename, 0, 0);
        return textureRegion;
    }

    /**
     * Works like get_Sprite_region but cuts the image into t1 columns by t2 rows; for example
     * unlockall.png with 1 and 3 yields tiles 0 to 2.
     */
    public TiledTextureRegion get_animatedSprite_region(int w, int h, String filename, int t1, int t2) {

        BitmapTextureAtlas bgTex;
        TiledTextureRegion textureRegion;
        bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgTex.load();
        myTextures.add(bgTex);
        textureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex,
                cxt.getAssets(), filename, 0, 0, t1, t2);
        return textureRegion;
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    /**
     * Counts loaded atlases and returns true only when the count reaches the list size. The first
     * atlas not yet on the hardware resets the count to 0 and ends the loop. An empty list gives 0
     * == 0, so true.
     */
    public boolean isAllTexuresLoaded() {
        boolean b = false;
        myTextureCount = 0;
        for (int i = 0; i < myTextures.size(); i++) {
            if (!myTextures.get(i).isLoadedToHardware()) {
                myTextureCount = 0;
                b = false;
                break;
            } else
                myTextureCount++;
        }
        if (myTextureCount == myTextures.size())
            b = true;
        return b;
    }

    /**
     * Acts only for a tap. It plays the click sound, then either starts the purchase flow for
     * UnlockAll, or compares the stored coins with the price of a coin category that is not yet
     * unlocked.
     */
    private void UnlockItem(AnimatedSprite obj) {
        Log.d("PosY", "" + MovingLayer.getY());

        if (DontCallUnlocking) {
            if (Settings.SoundsEnable)
                ClickSound.play();

            if (obj == UnlockAll) {
                // ClickEnabled is cleared after launching, so further taps start no second flow
                // while it stays false.
                if (cxt.ClickEnabled) {
                    cxt.mHelper.launchPurchaseFlow(cxt, "monsterpop_offer1", 10001, cxt.mPurchaseFinishedListener, "");
                    cxt.ClickEnabled = false;
                }
            } else if (obj.equals(FunFaces)) {

                // Example: with 2500 coins the tile shows index 2, the category is saved as
                // unlocked, Prefs.setCoins gets -2000 and the label is reloaded from Prefs. With
                // 1500 coins a toast is shown instead. An already unlocked category matches
                // neither branch.
                if (Prefs.getCoins() >= 2000 && !Prefs.getUnlockAllFunfaces()) {
                    FunFaces.setCurrentTileIndex(2);
                    Prefs.setUnlockAllFunfaces();
                    Prefs.setCoins(-2000);
                    CoinsText.setText("" + Prefs.getCoins());
                } else if (Prefs.getCoins() < 2000 && !Prefs.getUnlockAllFunfaces()) {
                    cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
                }
            } else if (obj.equals(Styles)) {

                if (Prefs.getCoins() >= 1700 && !Prefs.getUnlockAllStyles()) {
                    Styles.setCurrentTileIndex(2);
                    Prefs.setUnlockAllStyles();
                    Prefs.setCoins(-1700);
                    CoinsText.setText("" + Prefs.getCoins());
                } else if (Prefs.getCoins() < 1700 && !Prefs.getUnlockAllStyles()) {
                    cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
                }
            } else if (obj.equals(Toppings)) {

                if (Prefs.getCoins() >= 1200 && !Prefs.getUnlockAllToppings()) {
                    Toppings.setCurrentTileIndex(2);
                    Prefs.setUnlockAllToppings();
                    Prefs.setCoins(-1200);
                    CoinsText.setText("" + Prefs.getCoins());
                } else if (Prefs.getCoins() < 1200 && !Prefs.getUnlockAllToppings()) {
                    cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
                }
            } else if (obj.equals(Flavors)) {

                if (Prefs.getCoins() >= 800 && !Prefs.getunlockAllFlavors()) {
                    Flavors.setCurrentTileIndex(2);
                    Prefs.setunlockAllFlavors();
                    Prefs.setCoins(-800);
                    CoinsText.setText("" + Prefs.getCoins());
                } else if (Prefs.getCoins() < 800 && !Prefs.getunlockAllFlavors()) {
                    cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
                }
            } else if (obj.equals(Sticks)) {

                if (Prefs.getCoins() >= 800 && !Prefs.getunlockAllSticks()) {
                    Sticks.setCurrentTileIndex(2);
                    Prefs.setunlockAllSticks();
                    Prefs.setCoins(-800);
                    CoinsText.setText("" + Prefs.getCoins());
                } else if (Prefs.getCoins() < 800 && !Prefs.getunlockAllSticks()) {
                    cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
                }
            } else if (obj.equals(Themes)) {

                if (Prefs.getCoins() >= 700 && !Prefs.getunlockAllThemes()) {
                    Themes.setCurrentTileIndex(2);
                    Prefs.setunlockAllThemes();
                    Prefs.setCoins(-700);
                    CoinsText.setText("" + Prefs.getCoins());
                } else if (Prefs.getCoins() < 700 && !Prefs.getunlockAllThemes()) {
                    cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
                }
            } else if (obj.equals(Shapes)) {

                if (Prefs.getCoins() >= 500 && !Prefs.getUnlockAllShapes()) {
                    Shapes.setCurrentTileIndex(2);
                    Prefs.setUnlockAllShapes();
                    Prefs.setCoins(-500);
                    CoinsText.setText("" + Prefs.getCoins());
                } else if (Prefs.getCoins() < 500 && !Prefs.getUnlockAllShapes()) {
                    cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
                }
            }
        }

    }

    /**
     * Rereads the coin count from Prefs; OkButton calls it after opening the store listing.
     */
    public void UpdateCoinText() {
        CoinsText.setText("" + Prefs.getCoins());
    }

    /**
     * Only builds the dialog sprites; showRating attaches and registers them.
     */
    public void initDialogs() {

        RateDialog = new Sprite(0, 260, get_Sprite_region(541, 395, "dialogs/rate.png"), mVertexBufferObjectManager);
        NotNowButton = new Sprite(110, 580, get_Sprite_region(146, 86, "dialogs/notnow.png"), mVertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    if (Settings.SoundsEnable)
                        ClickSound.play();
                    setScale(1.2f);

                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

                    // Undoes showRating: GetMore's pulse resumes and bgGray leaves the scene with
                    // RateDialog detached from it. The saved touch areas then replace the current
                    // list, which held only the two dialog buttons.
                    setScale(1.0f);
                    GetMore.setTag(1);
                    store_2.setTag(1);
                    setOnSceneTouchListener(StoreScene.this);
                    bgGray.detachChildren();
                    bgGray.detachSelf();
                    setTouchAreas(tempTouchList);

                    unregisterTouchArea(NotNowButton);
                    unregisterTouchArea(OkButton);
                    NotNowButton.detachSelf();
                    OkButton.detachSelf();
                    NotNowButton.detachSelf();
                }
                return true;
            }
        };
        OkButton = new Sprite(310, 580, get_Sprite_region(146, 86, "dialogs/ok.png"), mVertexBufferObjectManager) { // Rate

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    if (Settings.SoundsEnable)
                        ClickSound.play();
                    setScale(1.2f);

                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    // Restores the scene the same way as NotNowButton, then handles the rating.
                    // The buttons drop out of the touch list because tempTouchList never held
                    // them.
                    GetMore.setTag(1);
                    store_2.setTag(1);
                    setOnSceneTouchListener(StoreScene.this);
                    setScale(1.0f);
                    detachSelf();
                    bgGray.detachSelf();
                    bgGray.detachChildren();
                    setTouchAreas(tempTouchList);
                    NotNowButton.detachSelf();
                    // Prefs.setRating is recorded before the store listing opens, so a later press
                    // takes the toast branch.
                    if (!Prefs.getRating()) {

                        // Without a connection nothing is recorded, so showRating can offer the
                        // dialog again.
                        if (cxt.isInternetOn()) {
                            Prefs.setRating();
                            // Builds an ACTION_VIEW intent on the market scheme for this app's own
                            // package name.
                            String url = "market://details?id=" + cxt.getPackageName();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            cxt.startActivity(i);
                            UpdateCoinText();
                        } else {
                            cxt.makeToast("No Internet Connection Available.");
                        }
                    } else
                        cxt.makeToast("Offer already availed.");
                }
                return true;
            }
        };

    }

    /**
     * Does nothing if the overlay is already up or the rating was given. Otherwise it copies each
     * touch area into tempTouchList, because clearTouchAreas empties the scene's own list. After
     * that only the two buttons are touchable over the gray background.
     */
    public void showRating() {
        if (!bgGray.hasParent() && !Prefs.getRating()) {
            tempTouchList = new SmartList<ITouchArea>();

            for (int i = 0; i < getTouchAreas().size(); i++) {
                tempTouchList.add(getTouchAreas().get(i));
            }

            // Tag 0 stops GetMore's pulse while the dialog is open.
            GetMore.setTag(0);
            store_2.setTag(0);

            clearTouchAreas();

            attachChild(bgGray);
            bgGray.attachChild(RateDialog);
            attachChild(OkButton);
            attachChild(NotNowButton);

            registerTouchArea(OkButton);
            registerTouchArea(NotNowButton);
        }
    }
}
