// Stand-in for the in-app billing helper: billing that always answers unpaid (only a test's override answers paid).
package com.tls.inAppV3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Answers at once without Google Play: setup and purchases report billing unavailable, consumes
 * report an error, the key is ignored, and handleActivityResult always returns false, even for the
 * helper's own request.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private boolean mDebug;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		log("setup: billing unavailable");
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		log("purchase " + sku + ": billing unavailable");
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		log("consume " + purchase + ": error");
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Nothing to consume"));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void log(String msg) {
		if (mDebug) Log.d(TAG, msg);
	}
}
