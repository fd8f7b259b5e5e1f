/*
 * Stand-in for the publisher's game reporting (com.bigfishgames.bfglib.bfgreporting), a service
 * that is not rebuilt: each report is logged with its arguments.
 */
package com.bigfishgames.bfglib.bfgreporting;

import android.util.Log;

/**
 * Each report method writes only its name and its arguments, joined by single spaces, to the
 * Android info log under one tag; a null argument prints as "null", and the single shared instance
 * is created on first request.
 */
public class bfgGameReporting {
	private static bfgGameReporting sharedInstance;

	public static bfgGameReporting sharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new bfgGameReporting();
		return sharedInstance;
	}

	private void log(String report) {
		Log.i("bfgGameReporting", report);
	}

	public void logMainMenuShown() { log("logMainMenuShown"); }
	public void logRateMainMenuCanceled() { log("logRateMainMenuCanceled"); }
	public void logOptionsShown() { log("logOptionsShown"); }
	public void logMiniGameStart(String miniGameId) { log("logMiniGameStart " + miniGameId); }
	public void logMiniGameSkipped(String miniGameId) { log("logMiniGameSkipped " + miniGameId); }
	public void logMiniGameFinished(String miniGameId) { log("logMiniGameFinished " + miniGameId); }
	public void logGameCompleted() { log("logGameCompleted"); }
	public void logGameHintRequested() { log("logGameHintRequested"); }
	public void logPurchaseMainMenuShown() { log("logPurchaseMainMenuShown"); }
	public void logAchievementEarned(String achievementId) { log("logAchievementEarned " + achievementId); }
	public void logPurchaseMainMenuClosed() { log("logPurchaseMainMenuClosed"); }
	public void logPurchasePayWallShown(String productId) { log("logPurchasePayWallShown " + productId); }
	public void logPurchasePayWallClosed() { log("logPurchasePayWallClosed"); }
	public void logCustomPlacement(String placementName) { log("logCustomPlacement " + placementName); }
	public void logIAPButtonTapped(int button) { log("logIAPButtonTapped " + button); }
	public void logLevelStart(String levelName) { log("logLevelStart " + levelName); }
	public void logLevelFinished(String levelName) { log("logLevelFinished " + levelName); }

	public void logCustomEvent(String name, String value, String level, String details1, String details2,
			String details3, String additionalDetails) {
		log("logCustomEvent " + name + " " + value + " " + level + " " + details1 + " " + details2 + " "
				+ details3 + " " + additionalDetails);
	}
}
