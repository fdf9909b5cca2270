/*
 * Stands in for the device and the back stack: start pauses and stops the top activity unless it
 * is already stopped, then pushes a controller that is fully set up. pass runs the main looper for
 * a while, then takes the intents the current activity started. Those in the game's package are
 * started and the rest kept in outside. A finishing activity is popped, and the one below is
 * resumed only when nothing new replaces it. The loop goes on with each newly started activity.
 * touch scales 540x960 game points to the render view's pixels, and screen walks the visible scene
 * tree.
 */
package com.melvomex.monster.cakepop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone, for the tests and the Play launcher: starts activities as Robolectric does, touches
 * the render view at points of the 540x960 game, lets game time pass and follows the activities
 * that the game starts and finishes. Intents that no activity of the game takes are kept in outside.
 */
public class Player {
	/**
	 * The head of the deque is the current activity; push, peek and pop all work at the head.
	 */
	final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	public final List<Intent> outside = new ArrayList<>();
	/**
	 * True when pass popped a finished activity and left the one below stopped, because new ones
	 * were about to start, so start must not pause and stop it again.
	 */
	private boolean mTopPaused;
	/**
	 * Kept from ACTION_DOWN so the matching ACTION_UP carries the same gesture start time.
	 */
	private long mDownTime;

	public Activity start(Class<? extends Activity> pClass) {
		return start(new Intent(RuntimeEnvironment.getApplication(), pClass));
	}

	@SuppressWarnings("unchecked")
	public Activity start(Intent pIntent) {
		if (!stack.isEmpty() && !mTopPaused) {
			stack.peek().pause().stop();
		}
		mTopPaused = false;
		try {
			// The intent needs an explicit component, or getComponent() is null here; pass hands
			// over only intents that have one.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(pIntent.getComponent().getClassName());
			// setup runs create, start, postCreate, resume and visible, so the activity comes back
			// resumed.
			stack.push(Robolectric.buildActivity(c, pIntent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Lets game time pass, then starts what the current activity started and drops it if it finished. */
	public void pass(double pSeconds) {
		// Runs the main-looper tasks due within that time, while the clock moves forward.
		ShadowLooper.idleMainLooper((long) (pSeconds * 1000), TimeUnit.MILLISECONDS);
		while (!stack.isEmpty()) {
			Activity a = current();
			List<Intent> started = new ArrayList<>();
			// getNextStartedActivity removes each intent as it returns it, so every intent is
			// handled once.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
				// Intents for other packages, such as market or mailto pages, go to outside and
				// are never started.
				if (i.getComponent() != null && i.getComponent().getPackageName().equals(a.getPackageName())) {
					started.add(i);
				} else {
					outside.add(i);
				}
			}
			if (a.isFinishing()) {
				stack.pop().pause().stop().destroy();
				// For example, back in the store finishes it and starts nothing, so the menu below
				// is restarted and resumed; play finishes the menu and starts a selection
				// activity, so the menu is not resumed.
				mTopPaused = !started.isEmpty();
				if (!mTopPaused && !stack.isEmpty()) {
					stack.peek().restart().resume();
				}
			}
			// The loop ends once the current activity starts nothing; otherwise it starts the new
			// ones, idles one second and checks the newest top.
			if (started.isEmpty()) {
				return;
			}
			for (Intent i : started) {
				start(i);
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
	}

	/** Taps the middle of an entity, wherever its parents put it. */
	public void tap(IEntity pEntity) {
		// Adds each ancestor's position to half the entity's size; a 64x64 lock at 0,-5 on a
		// flavour at 290,80 is tapped at 322,107.
		float x = pEntity.getWidth() / 2, y = pEntity.getHeight() / 2;
		for (IEntity e = pEntity; e != null; e = e.getParent()) {
			x += e.getX();
			y += e.getY();
		}
		tap(x, y);
	}

	public void touch(int pAction, float pX, float pY) {
		View v = find(current().getWindow().getDecorView());
		long now = SystemClock.uptimeMillis();
		if (pAction == MotionEvent.ACTION_DOWN) {
			mDownTime = now;
		}
		// A 270,480 game point on a 1080x1920 view becomes 540,960 in pixels.
		MotionEvent e = MotionEvent.obtain(mDownTime, now, pAction, pX * v.getWidth() / 540, pY * v.getHeight() / 960, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Depth first, it returns the first RenderSurfaceView it meets, or null if there is none, and
	 * touch then fails on the null.
	 */
	private static View find(View pView) {
		if (pView instanceof RenderSurfaceView) {
			return pView;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				View v = find(((ViewGroup) pView).getChildAt(i));
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	public void back() {
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The activity, then each visible sprite and text of its scene in draw order. */
	public String screen() {
		Activity a = current();
		if (a == null) {
			return "(no activity)\n";
		}
		StringBuilder s = new StringBuilder(a.getClass().getSimpleName()).append('\n');
		if (a instanceof BaseGameActivity) {
			print(((BaseGameActivity) a).getEngine().getScene(), 0, 0, s);
		}
		return s.toString();
	}

	/**
	 * Each child's position is added to its parent's absolute one; an invisible entity skips its
	 * whole subtree, and entities that are neither Sprite nor Text print no line but still have
	 * their children walked.
	 */
	private static void print(IEntity pEntity, float pX, float pY, StringBuilder s) {
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			IEntity c = pEntity.getChildByIndex(i);
			if (!c.isVisible()) {
				continue;
			}
			float x = pX + c.getX(), y = pY + c.getY();
			if (c instanceof Sprite) {
				s.append(String.format("  %s at %.0f,%.0f%n", ((Sprite) c).getTextureRegion().getAssetPath(), x, y));
			} else if (c instanceof Text) {
				s.append(String.format("  \"%s\" at %.0f,%.0f%n", ((Text) c).getText(), x, y));
			}
			print(c, x, y, s);
		}
	}
}
