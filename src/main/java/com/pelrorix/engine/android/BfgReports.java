/*
 * Static bridge from the game to the bfglib services and to PelrorixReporting. Screen-opening
 * actions such as support, ads, splash and rating are posted to the UI thread through
 * MainActivity._Instance.runOnUiThread, so that instance must exist before any of them is called.
 * Most report methods call bfgGameReporting directly on the caller's thread; several also, or in
 * reportTaskCompleted's case only, send a named event to PelrorixReporting.
 */
package com.pelrorix.engine.android;

import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgRating;
import com.bigfishgames.bfglib.bfgSplash;
import com.bigfishgames.bfglib.bfgreporting.bfgGameReporting;

public class BfgReports {

	/**
	 * When false, every report log call guarded by it is skipped; reportTaskCompleted logs
	 * regardless.
	 */
	public static final boolean LOG_REPORTS = true;

	public static void showSupport() {
		MainActivity._Instance.runOnUiThread(new Runnable() {
			
			public void run() {
				// The connection check runs on the UI thread, and when offline a dialog says why
				// nothing opened; showPrivacy and showTerms follow the same pattern.
				if (bfgManager.sharedInstance().checkForInternetConnection(false)) 
					bfgManager.sharedInstance().showSupport();
				else
					new DialogTemplate(1, "Warning", "You appear to be offline. You need an internet connection to access this content.");
			}
		});
	}

	public static void showPrivacy() {
		MainActivity._Instance.runOnUiThread(new Runnable() {
			
			public void run() {
				if (bfgManager.sharedInstance().checkForInternetConnection(false)) 
					bfgManager.sharedInstance().showPrivacy();
				else
					new DialogTemplate(1, "Warning", "You appear to be offline. You need an internet connection to access this content.");
			}
		});
	}

	public static void showTerms() {
		MainActivity._Instance.runOnUiThread(new Runnable() {
			
			public void run() {
				if (bfgManager.sharedInstance().checkForInternetConnection(false)) 
					bfgManager.sharedInstance().showTerms();
				else
					new DialogTemplate(1, "Warning", "You appear to be offline. You need an internet connection to access this content.");
			}
		});
	}


	public static void showGames() {
		// Called on the caller's thread, unlike the other show methods, which post to the UI
		// thread.
		bfgManager.sharedInstance().showMoreGames();
	}

	/**
	 * Origin is final so the posted Runnable can read it after this method returns.
	 */
	public static void showAds(final int Origin) {
		if (LOG_REPORTS)
			Log.d("HoEngine", "BFGReport::showAds Origin: " + Origin);
		MainActivity._Instance.runOnUiThread(new Runnable() {
			
			public void run() {
				bfgManager.startAds(Origin);
			}
		});
	}

	public static void hideAds() {	
		MainActivity._Instance.runOnUiThread(new Runnable() {
			
			public void run() {
				bfgManager.stopAds();
			}
		});
	}

	public static void showSplash() {

		MainActivity._Instance.runOnUiThread(new Runnable() {

			public void run() {
				// The flag is set on the UI thread just before the newsletter screen is displayed.
				MainActivity._Instance.ActivityWillBeShown = true;
				bfgSplash.displayNewsletter(MainActivity._Instance);
			}
		});
	}

	public static void rateDirect() {
		// The text "game rated" is written to rateFilePath through MainActivity.wtf on the calling
		// thread, before the rating screen is queued for the UI thread.
		MainActivity.wtf.writeRate("game rated", MainActivity.rateFilePath);

		MainActivity._Instance.runOnUiThread(new Runnable() {

			public void run() {
				
				// mainMenuRateApp is used here, while rate() uses immediateTrigger with the
				// activity.
				bfgRating.mainMenuRateApp();
			}
		});
	}

	public static void rate() {
		// Here the flag is set on the calling thread before posting, whereas showSplash sets it
		// inside the Runnable.
		MainActivity._Instance.ActivityWillBeShown = true;

		MainActivity._Instance.runOnUiThread(new Runnable() {

			public void run() {
				
				bfgRating.immediateTrigger(MainActivity._Instance);
			}
		});
	}

	public static void reportsMainMenu() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logMainMenuShown()");

		bfgGameReporting.sharedInstance().logMainMenuShown();
		// No detail is sent with this event; only reportTaskCompleted passes a non-null second
		// argument.
		PelrorixReporting.sharedInstance().report("mainMenuShown",null);
	}

	public static void reportsMainMenuCanceled() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logRateMainMenuCanceled()");
		bfgGameReporting.sharedInstance().logRateMainMenuCanceled();					
	}

	public static void reportsLogOptionsShown() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logOptionsShown()");

		bfgGameReporting.sharedInstance().logOptionsShown();
	}

	public static void reportslogMiniGameStart(String strMinigameId) {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logMiniGameStart() - " + strMinigameId);

		bfgGameReporting.sharedInstance().logMiniGameStart(strMinigameId);
		// Minigame start, skip and finish each send a generic event name here without the minigame
		// ID, which goes only to bfgGameReporting.
		PelrorixReporting.sharedInstance().report("minigameStart",null);
	}

	public static void reportslogMiniGameSkipped(String strMinigameId){
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logMiniGameSkipped() - " + strMinigameId);

		bfgGameReporting.sharedInstance().logMiniGameSkipped(strMinigameId);
		PelrorixReporting.sharedInstance().report("minigameSkipped",null);
	}

	public static void reportslogMiniGameFinished(String strMinigameId) {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logMiniGameFinished() - " + strMinigameId);

		bfgGameReporting.sharedInstance().logMiniGameFinished(strMinigameId);
		PelrorixReporting.sharedInstance().report("minigameFinished",null);
	}

	/**
	 * Only logs; nothing is sent to either reporting service.
	 */
	public static void reportsTellAFriend() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logTellAFriendTapped()");
	}

	public static void reportsGameCompleted() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logGameCompleted()");
		
		bfgGameReporting.sharedInstance().logGameCompleted();	
		PelrorixReporting.sharedInstance().report("gameCompleted",null);
	}

	public static void reportsGameHintRequested() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logGameHintRequested()");

		bfgGameReporting.sharedInstance().logGameHintRequested();
	}

	public static void reportslogPurchaseMainMenuShown() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logPurchaseMainMenuShown()");
		// Failures are caught and logged so a reporting exception does not propagate to the
		// caller; among the report methods only this one and the buy-button one have this guard.
		try
		{
			bfgGameReporting.sharedInstance().logPurchaseMainMenuShown();
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.d("HoEngine", "Exception in reportslogPurchaseMainMenuShown");
		}
	}

	public static void reportslogAchievementEarned(String strAchievementId) {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logAchievementEarned() - " + strAchievementId);
		
		bfgGameReporting.sharedInstance().logAchievementEarned(strAchievementId);
		// The same ID is also passed to UserProfileStats.unlockAchievement, after the report.
		UserProfileStats.unlockAchievement(strAchievementId);
	}

	//logPurchaseMainMenuClosed
	public static void reportsLogPurchaseMainMenuClosed() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logPurchaseMainMenuClosed()");
		
		bfgGameReporting.sharedInstance().logPurchaseMainMenuClosed();
	}

	//logPurchasePayWallShown
	public static void reportsPurchasePayWallShown(String productId) {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logPurchasePayWallShown() - " + productId);
		bfgGameReporting.sharedInstance().logPurchasePayWallShown(productId);
	}

	public static void reportsPurchasePayWallClosed(String productId) {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logPurchasePayWallClosed()");
		bfgGameReporting.sharedInstance().logPurchasePayWallClosed();
	}
	
	public static void reportsLogCustomEvent(String eventType){
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logCustomEvent() - " + eventType);
		// The event type fills four of the seven arguments, with null in the other three.
		bfgGameReporting.sharedInstance().logCustomEvent(eventType, null, null, eventType, eventType, eventType, null);
	}
	
	public static void reportsLogCustomPlacement(String placementName){
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logCustomPlacement() - " + placementName);
		bfgGameReporting.sharedInstance().logCustomPlacement(placementName);
	}
	
	public static void reportsLogIAPButtonTappedBuy() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logIAPButtonTapped() - BFG_PURCHASE_BUTTON_BUY");
		try
		{
			// Button codes 0 to 3 match the buy, restore, later and close labels logged by these
			// four methods; only this call is wrapped in a try.
			bfgGameReporting.sharedInstance().logIAPButtonTapped(0);
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.d("HoEngine", "Exception in reportsLogIAPButtonTappedBuy");
		}
	}
	
	public static void reportsLogIAPButtonTappedRestore() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logIAPButtonTapped() - BFG_PURCHASE_BUTTON_RESTORE");
		bfgGameReporting.sharedInstance().logIAPButtonTapped(1);
	}
	
	public static void reportsLogIAPButtonTappedLater() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logIAPButtonTapped() - BFG_PURCHASE_BUTTON_LATER");
		bfgGameReporting.sharedInstance().logIAPButtonTapped(2);
	}
	
	public static void reportsLogIAPButtonTappedClose() {
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: logIAPButtonTapped() - BFG_PURCHASE_BUTTON_CLOSE");
		bfgGameReporting.sharedInstance().logIAPButtonTapped(3);
	}
	
	public static void reportsLogLevelStared(String levelName)
	{
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: reportsLogLevelStared() - " + levelName);
		bfgGameReporting.sharedInstance().logLevelStart(levelName);
	}

	public static void reportsLogLevelFinished(String levelName)
	{
		if (LOG_REPORTS)
			Log.d("HoEngine", "Report: reportsLogLevelFinished() - " + levelName);
		bfgGameReporting.sharedInstance().logLevelFinished(levelName);
	}
	
	public static void tellFriend() 
	{	
		// Builds a share email whose body depends on the store build; the chooser lets the user
		// pick the mail app.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// The caption uses the short game name while the body uses the full one.
		String caption = "Check out " + VersionHelper.z_sharedInstance.getTellAFriendShortGameName() + " for your Android device!";
		String emailAddress = "";
		String fullText = null;

		// 1: Google Play build, 2: Amazon build
		if(VersionHelper.sharedInstance().getGameVersion() == 1)
		{
			// The anchor's visible text repeats the store URL with a trailing slash added.
			String googleUrlHtml = "<a href=\"https://play.google.com/store/apps/details?id=" + VersionHelper.z_sharedInstance.getPackageName() + "\">" +
					"https://play.google.com/store/apps/details?id=" + VersionHelper.z_sharedInstance.getPackageName() + "/" + "</a>";
			fullText = "Hey! I just played " + VersionHelper.z_sharedInstance.getTellAFriendGameName() + 
					" and thought you should check it out. It's a fantastic game from Big Fish!! Tap the link to get it for your Android device. " + googleUrlHtml;
		}
		else if(VersionHelper.sharedInstance().getGameVersion() == 2)
		{
			String amazonUrlHtml = "<a href=\"http://www.amazon.com/gp/mas/dl/android?p=" + VersionHelper.z_sharedInstance.getPackageName() + "\">" +
					"http://www.amazon.com/gp/mas/dl/android?p=" + VersionHelper.z_sharedInstance.getPackageName() + "/" + "</a>";
			fullText = "Hey! I just played " + VersionHelper.z_sharedInstance.getTellAFriendGameName() + 
					" and thought you should check it out. It's a fantastic game from Big Fish!! Tap the link to get it for your Android device. " + amazonUrlHtml;
		}

		MainActivity._Instance.ActivityWillBeShown = true;
		emailIntent .setType("text/html");
		// A single empty address leaves the recipient field blank for the user to fill.
		emailIntent .putExtra(Intent.EXTRA_EMAIL, new String[]{ emailAddress});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, caption);
		// Html.fromHtml turns the anchor markup into styled text with a clickable link span.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(fullText));
		// Started with request code 1001, so any result comes back to MainActivity tagged with
		// that code.
		MainActivity._Instance.startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 1001);
	}
	
	public static void reportTaskCompleted(String taskName)
	{
		// Logged even when LOG_REPORTS is false, and sent only to PelrorixReporting with the task
		// name as detail.
		Log.d("HoEngine", "Report: taskCompleted() - " + taskName);
		PelrorixReporting.sharedInstance().report("taskCompleted",taskName);
	}
}
