// Stand-in for the Tenlogix ads SDK: shows no ad and only logs; the exit ad just ends the activity.
package com.tls.dynamicads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TenlogixAds {
	private static final String TAG = "TenlogixAds";
	public static final int ScreenOrientation_Portrait = 1;

	public static void enableAds(boolean... networks) {
		Log.d(TAG, "enable ads");
	}

	public static void initTenlogixAds(Context context, String name, boolean test, int orientation) {
		Log.d(TAG, "init " + name);
	}

	/** The banner layout stays empty. */
	public static void onCreate(Activity activity, ViewGroup adsLayout, String place, View closeButton) {
		Log.d(TAG, "banner for " + place + ": no ad");
	}

	public static void getInterestitial(String place, Activity activity) {
		Log.d(TAG, "interstitial for " + place + ": no ad");
	}

	/** Shows no ad and ends the activity, as the exit ad does once closed. */
	public static void getExitAd(String place, Activity activity) {
		Log.d(TAG, "exit ad for " + place + ": no ad, finishing");
		activity.finish();
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "pause " + activity.getClass().getSimpleName());
	}
}
