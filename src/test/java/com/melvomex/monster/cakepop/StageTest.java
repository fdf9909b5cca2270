/*
 * Drives each cake pop stage activity under Robolectric through a Player, using taps on entities
 * or screen points, drags, back presses and passing seconds, then checks tiles, visibility, asset
 * paths and the static Settings and Prefs values the stages share. Each test starts from reset()
 * and reaches its stage through stage(). Locked choices open the store, and backFromTheStore
 * returns to the same stage once the test has unlocked the item through Prefs.
 */
package com.melvomex.monster.cakepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class StageTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own Player.
	 */
	Player p = new Player();

	@Before
	public void reset() {
		// Settings fields are static and outlive a test, so shape and flavour go back to "1"
		// before each one; tests that need other values set them before stage().
		Settings.CakepopShapeNo = "1";
		Settings.CakePopflavorNo = "1";
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T stage(Class<T> pClass) {
		// The cast is unchecked because start returns an Activity; two seconds then pass before
		// the test acts on the stage.
		T a = (T) p.start(pClass);
		p.pass(2);
		return a;
	}

	/** Leaves the store that the stage opened, after the test has bought what it needs. */
	void backFromTheStore(Activity pStage) {
		// Checks that the tap really opened the store, then that the very same stage instance is
		// current again after the back press.
		p.pass(1);
		assertTrue(p.current() instanceof StoreActivity);
		p.back();
		p.pass(1);
		assertSame(pStage, p.current());
	}

	static String asset(Entity pLayer) {
		// Reads only the layer's first child, so the layer must hold a Sprite at index 0 or the
		// cast throws.
		return ((Sprite) pLayer.getChildByIndex(0)).getTextureRegion().getAssetPath();
	}

	/**
	 * mold2 starts locked, so its tap keeps shape "1" from the mold1 tap and opens the store; only
	 * after setUnlockAllShapes does the same tap choose "2". The chosen mold's light shows tile 1
	 * and the others tile 0.
	 */
	@Test
	public void shapeSelectionLightsTheChoiceAndLockedShapesOpenTheStore() {
		SelectionActivity s = stage(SelectionActivity.class);
		assertFalse(s.next.isVisible());
		p.tap(s.mold3);
		assertEquals("3", Settings.CakepopShapeNo);
		assertEquals(1, s.light3.getCurrentTileIndex());
		assertTrue(s.next.isVisible());
		p.tap(s.mold1);
		assertEquals(1, s.light1.getCurrentTileIndex());
		assertEquals(0, s.light3.getCurrentTileIndex());
		p.tap(s.mold2);
		assertEquals("1", Settings.CakepopShapeNo);
		Prefs.setUnlockAllShapes();
		backFromTheStore(s);
		p.tap(s.mold2);
		assertEquals("2", Settings.CakepopShapeNo);
		p.tap(s.next);
		p.pass(1);
		assertTrue(p.current() instanceof MixingActivity);
	}

	/**
	 * Three bowl taps move the bowl tile from 0 to 3 one step at a time; next appears only after
	 * the third, and a fourth tap leaves the tile at 3.
	 */
	@Test
	public void mixingTapsStirTheBatterToItsEnd() {
		MixingActivity m = stage(MixingActivity.class);
		for (int i = 1; i <= 3; i++) {
			assertFalse(m.next.isVisible());
			p.tap(m.bowl);
			assertEquals(i, m.bowl.getCurrentTileIndex());
		}
		assertTrue(m.next.isVisible());
		assertFalse(m.text.isVisible());
		p.tap(m.bowl);
		assertEquals(3, m.bowl.getCurrentTileIndex());
		p.tap(m.next);
		p.pass(1);
		assertTrue(p.current() instanceof BakingActivity);
		assertTrue(m.isFinishing());
	}

	/**
	 * With shape "3" the baked mould asset ends in 3.png. Six seconds pass with the exit dialog
	 * open, and after Not now the door, the asset and the stopped timer show the bake has
	 * finished.
	 */
	@Test
	public void bakingTimesTheOvenThenShowsTheBakedMould() {
		Settings.CakepopShapeNo = "3";
		BakingActivity b = stage(BakingActivity.class);
		assertTrue(b.timer.isPlaying());
		assertFalse(b.next.isVisible());
		p.back();
		p.pass(6);
		assertTrue(b.exitDialog.hasParent());
		p.tap(b.exitDialog.negative);
		assertEquals(1, b.ovendoor.getCurrentTileIndex());
		assertEquals("gfx/Baking Scene/baked/3.png", b.mold2.getTextureRegion().getAssetPath());
		assertFalse(b.timer.isPlaying());
		assertTrue(b.next.isVisible());
		p.tap(b.next);
		p.pass(1);
		assertTrue(p.current() instanceof ChillingActivity);
	}

	/**
	 * With the door shut, a mould tap leaves the mould in place; opening slides the door to x 440
	 * and lets the mould go inside as mold2. Closing brings the door back to x 30 and starts a
	 * timer that shows next within seven seconds.
	 */
	@Test
	public void chillingTakesTheMouldInBehindTheDoorThenTimes() {
		ChillingActivity c = stage(ChillingActivity.class);
		p.tap(c.mold);
		assertTrue(c.mold.hasParent());
		p.tap(c.door);
		p.pass(1);
		assertEquals(440, c.door.getX(), 0);
		p.tap(c.mold);
		assertFalse(c.mold.hasParent());
		assertTrue(c.mold2.isVisible());
		p.tap(c.door);
		p.pass(1);
		assertEquals(30, c.door.getX(), 0);
		assertTrue(c.timerasp.isVisible());
		assertFalse(c.next.isVisible());
		p.pass(7);
		assertTrue(c.next.isVisible());
		p.tap(c.next);
		p.pass(1);
		assertTrue(p.current() instanceof Selection2Activity);
	}

	@Test
	public void flavourSelectionSetsTheFlavourAndLockedOnesOpenTheStore() {
		Selection2Activity s = stage(Selection2Activity.class);
		// (390, 490) is a locked flavour, "6" once unlocked, that opens the store and keeps "1";
		// (390, 160) is flavour "2", marked at x 275.
		p.tap(390, 490);
		assertEquals("1", Settings.CakePopflavorNo);
		backFromTheStore(s);
		p.tap(390, 160);
		assertEquals("2", Settings.CakePopflavorNo);
		assertTrue(s.mark.isVisible());
		assertEquals(275, s.mark.getX(), 0);
		assertTrue(s.next.isVisible());
		p.tap(390, 490);
		p.pass(1);
		assertTrue(p.current() instanceof StoreActivity);
		Prefs.setunlockAllFlavors();
		backFromTheStore(s);
		p.tap(390, 490);
		assertEquals("6", Settings.CakePopflavorNo);
		p.tap(390, 160);
		p.tap(s.next);
		p.pass(1);
		DippingActivity d = (DippingActivity) p.current();
		p.pass(1);
		assertEquals("gfx/Dipping Scene/bowl/2.png", d.bowl.getTextureRegion().getAssetPath());
	}

	@Test
	public void dippingTakesThePopIntoTheBowlThenOnToDecorating() {
		// Shape "4" and flavour "7" give the dipped pop asset pop/4/7.png; releasing the drag over
		// the bowl hides dip1 and back and starts the dipping animation.
		Settings.CakepopShapeNo = "4";
		Settings.CakePopflavorNo = "7";
		DippingActivity d = stage(DippingActivity.class);
		p.touch(MotionEvent.ACTION_DOWN, 353, 346);
		p.touch(MotionEvent.ACTION_MOVE, 300, 400);
		p.pass(0.1);
		assertTrue(d.dip1.isVisible());
		p.touch(MotionEvent.ACTION_MOVE, 265, 620);
		p.pass(0.1);
		p.touch(MotionEvent.ACTION_UP, 265, 620);
		assertFalse(d.dip1.isVisible());
		assertTrue(d.dipping.isVisible());
		assertFalse(d.back.isVisible());
		p.pass(1.5);
		assertEquals(2, d.dipping.getCurrentTileIndex());
		p.tap(d.dipping);
		assertFalse(d.dipping.isVisible());
		assertTrue(d.dip2.isVisible());
		assertEquals("gfx/Dipping Scene/pop/4/7.png", d.dip2.getTextureRegion().getAssetPath());
		p.tap(d.next);
		p.pass(1);
		assertTrue(p.current() instanceof DecorationActivity);
	}

	@Test
	public void dippingBackButtonReturnsToTheFlavours() {
		DippingActivity d = stage(DippingActivity.class);
		p.tap(d.back);
		p.pass(1);
		assertTrue(p.current() instanceof Selection2Activity);
		assertTrue(d.isFinishing());
	}

	/** Taps category button c (0 Themes to 4 Sticks), then thumbnail i of its grid. */
	void decorate(int c, int i) {
		// Buttons lie 105 apart from x 60; thumbnails form rows of ten, 53 apart from (32, 686),
		// so i 39 is column 9, row 3, at (509, 845).
		p.tap(60 + c * 105, 915);
		p.tap(32 + (i % 10) * 53, 686 + (i / 10) * 53);
	}

	@Test
	public void decoratingPutsFreeItemsOnThePopAndLockedOnesOpenTheStore() {
		// Both flags are set false so the later check proves this test set all five.
		Settings.has_theme = Settings.has_stick = false;
		DecorationActivity d = stage(DecorationActivity.class);
		decorate(0, 0);
		assertEquals("gfx/Decoration Scene/Themes/0.png", asset(d.themeLayer));
		decorate(1, 1);
		assertEquals("gfx/Decoration Scene/Styles/1.png", asset(d.styleLayer));
		decorate(2, 0);
		// The second topping replaces the first, leaving one child in the layer.
		decorate(2, 2);
		assertEquals(1, d.toppingLayer.getChildCount());
		assertEquals("gfx/Decoration Scene/Toppings/2.png", asset(d.toppingLayer));
		decorate(3, 39);
		assertEquals("gfx/Decoration Scene/funfaces/39.png", asset(d.funfaceLayer));
		decorate(4, 24);
		assertEquals("gfx/Decoration Scene/Sticks/24.png", asset(d.stickLayer));
		assertTrue(Settings.has_theme && Settings.has_style && Settings.has_topping && Settings.has_funface && Settings.has_stick);
		// Theme 1 is locked: the tap keeps theme 0 and opens the store; after unlocking, thumbnail
		// 1 at (85, 686) applies.
		decorate(0, 1);
		assertEquals("gfx/Decoration Scene/Themes/0.png", asset(d.themeLayer));
		Prefs.setunlockAllThemes();
		backFromTheStore(d);
		p.tap(32 + 53, 686);
		assertEquals("gfx/Decoration Scene/Themes/1.png", asset(d.themeLayer));
	}

	@Test
	public void exitDialogNotNowGoesOnAndYesLeavesForTheMenu() {
		// While the exit dialog shows, music pauses and bowl taps do nothing; Not now undoes both,
		// and Yes opens the main menu and finishes the stage.
		MixingActivity m = stage(MixingActivity.class);
		p.back();
		p.pass(0.1);
		assertTrue(m.exitDialog.hasParent());
		assertFalse(m.bgMusic.isPlaying());
		p.tap(m.bowl);
		assertEquals(0, m.bowl.getCurrentTileIndex());
		p.tap(m.exitDialog.negative);
		assertFalse(m.exitDialog.hasParent());
		assertTrue(m.bgMusic.isPlaying());
		p.tap(m.bowl);
		assertEquals(1, m.bowl.getCurrentTileIndex());
		p.back();
		p.pass(0.1);
		p.tap(m.exitDialog.positive);
		p.pass(1);
		assertTrue(p.current() instanceof MainMenuActivity);
		assertTrue(m.isFinishing());
	}

	/**
	 * The banner and its button stay hidden at 2.9 seconds and are visible again by 3.1.
	 */
	@Test
	public void adCloseButtonHidesTheBannerForThreeSeconds() {
		SelectionActivity s = stage(SelectionActivity.class);
		s.adcrossingbtn.performClick();
		assertEquals(View.INVISIBLE, s.adsLayout.getVisibility());
		assertEquals(View.INVISIBLE, s.adcrossingbtn.getVisibility());
		p.pass(2.9);
		assertEquals(View.INVISIBLE, s.adsLayout.getVisibility());
		p.pass(0.2);
		assertEquals(View.VISIBLE, s.adsLayout.getVisibility());
		assertEquals(View.VISIBLE, s.adcrossingbtn.getVisibility());
	}
}
