/*
 * Stand-in for the publisher's newsletter sign-up (com.bigfishgames.bfglib), a service that is not
 * rebuilt: showing it is logged, and no newsletter is ever sent here.
 */
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgSplash {
	public static boolean getNewsletterSent() {
		return false;
	}

	public static void displayNewsletter(Activity activity) {
		Log.i("bfgSplash", "displayNewsletter");
	}
}
