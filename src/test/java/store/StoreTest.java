/*
 * Tests the store activity's StoreScene of category unlocks and the inAppScene of coin offers
 * reached through GetMore. open() must run first: it sets the coins in Prefs before the store
 * starts and fills the store field that the other helpers read. Billing goes through the IabHelper
 * stub, which answers unpaid unless a test puts in a subclass that answers paid. Lists are moved
 * with fling and flingTo, which spend wall-clock time as well as passed time.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.MotionEvent;

import com.melvomex.monster.cakepop.Player;
import com.melvomex.monster.cakepop.Prefs;
import com.tls.inAppV3.IabHelper;
import com.tls.inAppV3.IabResult;
import com.tls.inAppV3.Purchase;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * Compared in full with the latest toast, so any change in wording fails the test.
	 */
	static final String TOO_FEW = "You dont have enough Coins to Purchase these Items. Get More Coins.";
	Player p = new Player();
	StoreActivity store;

	StoreScene open(int pCoins) {
		// Prefs is bound and the coins are set before start, so the store shows them when it
		// opens.
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		Prefs.setCoins(pCoins);
		store = (StoreActivity) p.start(StoreActivity.class);
		p.pass(1);
		return (StoreScene) store.getEngine().getScene();
	}

	inAppScene offers(StoreScene pScene) {
		p.tap(pScene.GetMore);
		return (inAppScene) store.getEngine().getScene();
	}

	/** A drag over the list at real speed (the scenes time it with the wall clock), then time to glide. */
	void fling(float pFromY, float pToY) throws InterruptedException {
		// Five moves, each after 15 ms of real sleep and 0.015 passed seconds; from 800 to 300
		// they land at y 700, 600, 500, 400 and 300.
		p.touch(MotionEvent.ACTION_DOWN, 270, pFromY);
		for (int i = 1; i <= 5; i++) {
			Thread.sleep(15);
			p.touch(MotionEvent.ACTION_MOVE, 270, pFromY + (pToY - pFromY) * i / 5);
			p.pass(0.015);
		}
		p.touch(MotionEvent.ACTION_UP, 270, pToY);
	}

	/** Flings the list that holds pItem until it rests at pBound (a slow machine may take more). */
	void flingTo(IEntity pItem, float pFromY, float pToY, float pBound) throws InterruptedException {
		// The item's parent is the list; up to twenty flings, each followed by a second to settle,
		// stop once its y equals pBound exactly.
		for (int i = 0; i < 20 && pItem.getParent().getY() != pBound; i++) {
			fling(pFromY, pToY);
			p.pass(1);
		}
		assertEquals(pBound, pItem.getParent().getY(), 0);
	}

	@Test
	public void coinsShowAndBuyACategoryOnlyWhenEnough() {
		// 1990 coins are refused with the toast; once FunFaces is bought, its tile shows 2 and a
		// further tap with 5000 coins takes nothing.
		StoreScene scene = open(1990);
		assertEquals("1990", scene.CoinsText.getText());
		p.tap(scene.FunFaces);
		p.pass(0.1);
		assertEquals(TOO_FEW, ShadowToast.getTextOfLatestToast());
		assertFalse(Prefs.getUnlockAllFunfaces());
		Prefs.setCoins(10);
		p.tap(scene.FunFaces);
		assertTrue(Prefs.getUnlockAllFunfaces());
		assertEquals(2, scene.FunFaces.getCurrentTileIndex());
		assertEquals("0", scene.CoinsText.getText());
		Prefs.setCoins(5000);
		p.tap(scene.FunFaces);
		assertEquals(5000, Prefs.getCoins());
	}

	@Test
	public void unlockAllIsAnsweredUnpaid() {
		StoreScene scene = open(0);
		// The stub helper answers billing unavailable, so nothing unlocks and the tile stays 0.
		p.tap(scene.UnlockAll);
		assertFalse(Prefs.getunlockAll());
		assertFalse(Prefs.getUnlockAllShapes());
		assertEquals(0, scene.UnlockAll.getCurrentTileIndex());
	}

	@Test
	public void aPaidPurchaseGrantsItsReward() {
		StoreScene scene = open(0);
		// Answers every purchase and consume at once with success. Offer1 credits nothing until
		// onActivityResult arrives with RC_REQUEST and RESULT_OK; the next tap then credits 200.
		store.mHelper = new IabHelper(store, "") {
			@Override
			public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
				listener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase(sku, extraData));
			}

			@Override
			public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
				listener.onConsumeFinished(purchase, new IabResult(0, "OK"));
			}
		};
		p.tap(scene.UnlockAll);
		assertTrue(Prefs.getunlockAll());
		assertTrue(Prefs.getUnlockAllShapes() && Prefs.getunlockAllFlavors() && Prefs.getunlockAllThemes());
		inAppScene offers = offers(scene);
		p.tap(offers.Offer1);
		assertEquals(0, Prefs.getCoins());
		store.onActivityResult(StoreActivity.RC_REQUEST, Activity.RESULT_OK, null);
		p.tap(offers.Offer1);
		assertEquals(200, Prefs.getCoins());
	}

	@Test
	public void coinPacksAreAnsweredUnpaidAndTheSocialOfferPaysOnce() throws InterruptedException {
		inAppScene offers = offers(open(0));
		// FB_offer is reached when the list rests at -1200; its first tap credits 100 and sends an
		// intent out, and its second shows the already-availed toast and credits nothing.
		p.tap(offers.Offer1);
		assertEquals(0, Prefs.getCoins());
		flingTo(offers.FB_offer, 800, 300, -1200);
		p.tap(offers.FB_offer);
		p.pass(0.1);
		assertEquals(100, Prefs.getCoins());
		assertTrue(p.outside.get(0).getDataString().startsWith("https://social.example/"));
		p.tap(offers.FB_offer);
		p.pass(0.1);
		assertEquals("Offer Already Availed.", ShadowToast.getTextOfLatestToast());
		assertEquals(100, Prefs.getCoins());
	}

	@Test
	public void theSocialOfferNeedsAConnection() throws InterruptedException {
		inAppScene offers = offers(open(0));
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Types 0 and 1 are the mobile and Wi-Fi network types; with both disconnected, the social
		// offer refuses, credits nothing and leaves the FB flag unset.
		for (int type = 0; type < 2; type++) {
			connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, true, State.DISCONNECTED));
		}
		flingTo(offers.FB_offer, 800, 300, -1200);
		p.tap(offers.FB_offer);
		p.pass(0.1);
		assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Prefs.getCoins());
		assertFalse(Prefs.getFB());
	}

	@Test
	public void theListGlidesAfterADragAndStopsAtItsBounds() throws InterruptedException {
		StoreScene scene = open(0);
		IEntity list = scene.UnlockAll.getParent();
		// After release the list keeps moving up for half a second; flingTo then shows its bounds
		// are -1600 and 210.
		fling(800, 500);
		float released = list.getY();
		p.pass(0.5);
		assertTrue(list.getY() < released);
		flingTo(scene.UnlockAll, 800, 300, -1600);
		flingTo(scene.UnlockAll, 300, 800, 210);
	}

	@Test
	public void backLeavesTheOffersThenTheStore() {
		StoreScene scene = open(0);
		offers(scene);
		// The first back returns the same StoreScene instance; only the second finishes the
		// activity.
		p.back();
		assertTrue(store.getEngine().getScene() == scene);
		assertFalse(store.isFinishing());
		p.back();
		assertTrue(store.isFinishing());
	}

	@Test
	public void theRateDialogTakesTheTouchesUntilAnswered() {
		StoreScene scene = open(0);
		// The rate dialog narrows the touch areas to two, so UnlockAll taps do nothing; Ok saves
		// the rating and sends a market intent, and once the app is rated showRating shows
		// nothing.
		int areas = scene.getTouchAreas().size();
		scene.showRating();
		assertEquals(2, scene.getTouchAreas().size());
		p.tap(scene.UnlockAll);
		assertTrue(store.ClickEnabled);
		p.tap(scene.NotNowButton);
		assertFalse(scene.bgGray.hasParent());
		assertEquals(areas, scene.getTouchAreas().size());
		assertFalse(Prefs.getRating());
		scene.showRating();
		p.tap(scene.OkButton);
		p.pass(0.1);
		assertTrue(Prefs.getRating());
		assertTrue(p.outside.get(0).getDataString().startsWith("market://details"));
		scene.showRating();
		assertFalse(scene.bgGray.hasParent());
	}
}
