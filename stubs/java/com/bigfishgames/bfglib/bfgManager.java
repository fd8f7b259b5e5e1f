/*
 * Stand-in for the publisher's SDK manager (com.bigfishgames.bfglib), which is not part of this
 * project. The publisher's pages and ads are services that are not rebuilt: each call is logged and
 * changes nothing else. The internet check asks Android's ConnectivityManager.
 */
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class bfgManager {
	private static final String TAG = "bfgManager";
	private static bfgManager sharedInstance;
	private static Activity activity;

	public static void setActivity(Activity gameActivity) {
		activity = gameActivity;
	}

	public static bfgManager sharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new bfgManager();
		return sharedInstance;
	}

	public boolean checkForInternetConnection(boolean showAlert) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public void showSupport() {
		Log.i(TAG, "showSupport");
	}

	public void showPrivacy() {
		Log.i(TAG, "showPrivacy");
	}

	public void showTerms() {
		Log.i(TAG, "showTerms");
	}

	public void showMoreGames() {
		Log.i(TAG, "showMoreGames");
	}

	public static void startAds(int origin) {
		Log.i(TAG, "startAds " + origin);
	}

	public static void stopAds() {
		Log.i(TAG, "stopAds");
	}
}
