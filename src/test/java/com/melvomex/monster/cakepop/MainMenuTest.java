/*
 * Drives MainMenuActivity through a Player, much as a user would: each test starts the menu and
 * lets game time pass so the loading scene gives way to the menu. It then taps scene entities or
 * presses back, and checks Settings, Prefs, the current activity and the intents that left the
 * game. The daily bonus and rating dialogs stay on top of the menu and hold back taps on it, so
 * helpers answer them first.
 */
package com.melvomex.monster.cakepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a new Player with an
	 * empty stack and an empty outside list.
	 */
	Player p = new Player();

	@Before
	public void reset() {
		// Settings fields are static and keep their values from one test to the next in the same
		// process, so each test resets them.
		Settings.FirstTime = true;
		Settings.CommingFromPlay = false;
	}

	/** Starts the menu, lets it build and answers the daily bonus. */
	MainMenuActivity menu() {
		MainMenuActivity menu = (MainMenuActivity) p.start(MainMenuActivity.class);
		// The first test sees the loading image at 0.5 s and the menu at 1.5 s, so 2 s is past the
		// switch.
		p.pass(2);
		// The bonus shows only once a day, so it may be missing; while it is up, a tap on play
		// does nothing, as the daily bonus test shows.
		if (menu.dailybonusDialog.hasParent()) {
			p.tap(menu.dailybonusDialog.positive);
		}
		return menu;
	}

	@Test
	public void startShowsTheLoadingSceneThenTheMenuWithItsMusic() {
		p.start(MainMenuActivity.class);
		p.pass(0.5);
		// The paths are asset paths as Player.screen prints them, with the gfx/ base path in
		// front.
		assertTrue(p.screen().contains("gfx/Load1.png"));
		p.pass(1);
		assertTrue(p.screen().contains("gfx/Menu Scene/play.png"));
		assertTrue(((MainMenuActivity) p.current()).bgMusic.isPlaying());
	}

	@Test
	public void playOpensTheShapeSelectionAndStoreTheStore() {
		MainMenuActivity menu = menu();
		p.tap(menu.store);
		p.pass(1);
		assertTrue(p.current() instanceof StoreActivity);
		// Back ends the store; the pass then lets Player pop it and resume the menu before play is
		// tapped.
		p.back();
		p.pass(1);
		p.tap(menu.play);
		p.pass(1);
		assertTrue(p.current() instanceof SelectionActivity);
		assertTrue(menu.isFinishing());
		assertTrue(Settings.CommingFromPlay);
	}

	@Test
	public void musicAndSoundSwitchesAreKeptAcrossStarts() {
		MainMenuActivity menu = menu();
		p.tap(menu.musicBtn);
		p.tap(menu.soundBtn);
		assertFalse(menu.bgMusic.isPlaying());
		assertFalse(Settings.MusicEnable);
		assertFalse(Settings.SoundsEnable);
		// Finishing and passing time drops the menu; the flags are then set to true, so the later
		// checks show they were read back from Prefs.
		menu.finish();
		p.pass(1);
		Settings.MusicEnable = Settings.SoundsEnable = true;
		menu = menu();
		assertFalse(Settings.MusicEnable);
		assertFalse(Settings.SoundsEnable);
		// The music button shows tile 1 while music is off.
		assertEquals(1, menu.musicBtn.getCurrentTileIndex());
		assertFalse(menu.bgMusic.isPlaying());
		p.tap(menu.musicBtn);
		assertTrue(menu.bgMusic.isPlaying());
		assertTrue(Settings.MusicEnable);
	}

	@Test
	public void developerPageOpensAndMarksTheAppRated() {
		MainMenuActivity menu = menu();
		p.tap(menu.tenlogix);
		p.pass(0.1);
		// The developer page is not a game activity, so Player puts its intent in outside.
		assertEquals(Intent.ACTION_VIEW, p.outside.get(0).getAction());
		assertTrue(p.outside.get(0).getDataString().contains("developer"));
		assertTrue(Prefs.getRating());
	}

	@Test
	public void dailyBonusComesOnceADayAndOkAddsTwentyCoins() {
		MainMenuActivity menu = (MainMenuActivity) p.start(MainMenuActivity.class);
		p.pass(2);
		assertTrue(menu.dailybonusDialog.hasParent());
		// The tap lands while the bonus dialog is up, and CommingFromPlay stays false, so play was
		// not reached.
		p.tap(menu.play);
		assertFalse(Settings.CommingFromPlay);
		p.tap(menu.dailybonusDialog.positive);
		assertFalse(menu.dailybonusDialog.hasParent());
		assertEquals(20, Prefs.getCoins());
		menu.finish();
		p.pass(1);
		menu = (MainMenuActivity) p.start(MainMenuActivity.class);
		p.pass(2);
		assertFalse(menu.dailybonusDialog.hasParent());
		menu.finish();
		p.pass(1);
		// An old stored date makes the next start offer the bonus again.
		Prefs.setDate("2000/01/01");
		menu = (MainMenuActivity) p.start(MainMenuActivity.class);
		p.pass(2);
		assertTrue(menu.dailybonusDialog.hasParent());
	}

	/** After a game the rating prompt shows over the daily bonus until the app is rated. */
	MainMenuActivity ratingPrompt() {
		// The prompt needs CommingFromPlay set and the app not yet rated.
		Settings.CommingFromPlay = true;
		MainMenuActivity menu = (MainMenuActivity) p.start(MainMenuActivity.class);
		p.pass(2);
		assertTrue(menu.ratingDialog.hasParent());
		return menu;
	}

	@Test
	public void likingItOpensTheStorePageAndEndsThePrompt() {
		MainMenuActivity menu = ratingPrompt();
		p.tap(menu.ratingDialog.positive);
		p.pass(0.1);
		assertFalse(menu.ratingDialog.hasParent());
		assertTrue(p.outside.get(0).getDataString().startsWith("market://details"));
		assertTrue(Prefs.getRating());
		p.tap(menu.dailybonusDialog.positive);
		assertEquals(20, Prefs.getCoins());
		menu.finish();
		p.pass(1);
		// Rating is stored now, so a new start after a game does not show the prompt.
		Settings.CommingFromPlay = true;
		menu = (MainMenuActivity) p.start(MainMenuActivity.class);
		p.pass(2);
		assertFalse(menu.ratingDialog.hasParent());
	}

	@Test
	public void bugOpensFeedbackWhichSendsTheMail() {
		MainMenuActivity menu = ratingPrompt();
		p.tap(menu.ratingDialog.negative);
		p.pass(1);
		assertFalse(menu.ratingDialog.hasParent());
		assertFalse(Prefs.getRating());
		Intent mail = p.outside.get(0);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(Settings.AppName));
		// Feedback sent its mail and finished, which leaves the menu on top.
		assertTrue(p.current() == menu);
	}

	@Test
	public void feedbackSaysSoWhenNoMailAppTakesIt() {
		// With checkActivities on, Robolectric makes startActivity throw when nothing resolves the
		// intent, so Feedback cannot send the mail, shows the toast and finishes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(p.start(Feedback.class).isFinishing());
		assertEquals("No mail app found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notNowLeavesThePromptForNextTime() {
		MainMenuActivity menu = ratingPrompt();
		// Not now neither rates nor opens anything, and leaves the bonus dialog waiting under the
		// prompt.
		p.tap(menu.ratingDialog.neutral);
		assertFalse(menu.ratingDialog.hasParent());
		assertTrue(menu.dailybonusDialog.hasParent());
		assertFalse(Prefs.getRating());
		assertTrue(p.outside.isEmpty());
		p.tap(menu.dailybonusDialog.positive);
		assertEquals(20, Prefs.getCoins());
		p.tap(menu.play);
		p.pass(1);
		assertTrue(p.current() instanceof SelectionActivity);
	}

	@Test
	public void backAsksTheExitAdWhichEndsTheMenu() {
		MainMenuActivity menu = menu();
		// A single back, with no dialog tap after it, ends the menu.
		p.back();
		assertTrue(menu.isFinishing());
	}
}
