/*
 * Stand-in for the GameAnalytics client (com.gameanalytics.android), a service that is not rebuilt:
 * the session and each design event are logged.
 */
package com.gameanalytics.android;

import android.content.Context;
import android.util.Log;

public class GameAnalytics {
	private static final String TAG = "GameAnalytics";

	/**
	 * Unlike the real client, nothing is sent to GameAnalytics and the secret key goes unused.
	 */
	public static void initialise(Context context, String secretKey, String gameKey) {
		Log.i(TAG, "initialise " + gameKey);
	}

	public static void startSession(Context context) {
		Log.i(TAG, "startSession");
	}

	public static void newDesignEvent(String eventId, float value) {
		Log.i(TAG, "newDesignEvent " + eventId + " " + value);
	}
}
