// Stand-in for the Flurry analytics SDK: logs what it would record; nothing leaves the machine.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Only logs each call; the real Flurry SDK records and uploads analytics.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "start session " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "end session " + context.getClass().getSimpleName());
	}

	public static void setUseHttps(boolean useHttps) {
		Log.d(TAG, "use https " + useHttps);
	}

	public static void onPageView() {
		Log.d(TAG, "page view");
	}

	public static void logEvent(String event) {
		Log.d(TAG, "event " + event);
	}

	public static void logEvent(String event, boolean timed) {
		Log.d(TAG, "event " + event + (timed ? " (timed)" : ""));
	}
}
