// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Ticks on the main looper about 60 times a second while started: each tick runs the engine's
 * update handlers, then the current scene (its update handlers and its entity tree).
 */
public class Engine {
	private static final long TICK_MILLIS = 16;
	private final EngineOptions mEngineOptions;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = this::tick;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Runs pRunnable at the start of the next update. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		float seconds = (now - mLastTick) / 1000f;
		mLastTick = now;
		mHandler.postDelayed(mTick, TICK_MILLIS);
		onTick(seconds);
	}

	/** Called with the seconds since the last tick. */
	protected void onTick(float pSecondsElapsed) {
		onUpdate(pSecondsElapsed);
	}

	/** One update: the queued runnables, the engine's handlers (over a copy), then the current scene. */
	public void onUpdate(float pSecondsElapsed) {
		ArrayList<Runnable> runnables = new ArrayList<>(mUpdateThreadRunnables);
		mUpdateThreadRunnables.clear();
		for (Runnable r : runnables) {
			r.run();
		}
		for (IUpdateHandler h : new ArrayList<>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(h)) {
				h.onUpdate(pSecondsElapsed);
			}
		}
		Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Maps a view touch onto the camera (stretched over the view, as FillResolutionPolicy does) and
	 * gives it to the current scene. A view of size 0 passes its coordinates unchanged.
	 */
	public boolean onTouchEvent(MotionEvent pEvent, float pViewWidth, float pViewHeight) {
		int action = pEvent.getActionMasked();
		Scene scene = mScene;
		if (scene == null || action > MotionEvent.ACTION_CANCEL) {
			return false;
		}
		Camera c = mEngineOptions.getCamera();
		float x = pEvent.getX(), y = pEvent.getY();
		if (pViewWidth > 0 && pViewHeight > 0) {
			x = c.getXMin() + x / pViewWidth * c.getWidth();
			y = c.getYMin() + y / pViewHeight * c.getHeight();
		}
		return scene.onSceneTouchEvent(new TouchEvent(action, x, y, pEvent.getPointerId(pEvent.getActionIndex()), pEvent));
	}
}
