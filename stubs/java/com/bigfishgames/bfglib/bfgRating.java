/*
 * Stand-in for the publisher's rating prompt (com.bigfishgames.bfglib), a service that is not
 * rebuilt: each request is logged.
 */
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgRating {
	public static void mainMenuRateApp() {
		Log.i("bfgRating", "mainMenuRateApp");
	}

	public static void immediateTrigger(Activity activity) {
		Log.i("bfgRating", "immediateTrigger");
	}
}
