package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launches the game and checks that each BfgReports call reaches either the publisher SDK classes,
 * which log each call, or the analytics server. It also checks that pages needing the internet
 * warn when offline. logged looks for an exact tag and message in the Robolectric log. idle runs
 * the work posted to the main looper, so the log is checked after it.
 */
public class BfgReportsTest extends GameTest {
	@Before
	public void start() throws Exception {
		launch();
	}

	@Test
	public void pagesNeedTheInternetElseWarn() {
		BfgReports.showPrivacy();
		BfgReports.showTerms();
		BfgReports.showGames();
		// Work queued on the main looper runs only when idled, so the log is read afterwards.
		idle();
		assertTrue(logged("bfgManager", "showPrivacy"));
		assertTrue(logged("bfgManager", "showTerms"));
		assertTrue(logged("bfgManager", "showMoreGames"));
		// With a network present, no warning dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Clearing the active network makes the connectivity check report offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BfgReports.showSupport();
		idle();
		// Offline, support is not opened and a warning dialog shows instead.
		assertFalse(logged("bfgManager", "showSupport"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Warning", shadowOf(dialog).getTitle().toString());
		assertEquals("You appear to be offline. You need an internet connection to access this content.",
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void onlyAnInfoDialogShows() {
		// A DialogTemplate built with type 2 shows no alert dialog.
		new DialogTemplate(2, "Title", "Message");
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void adsSplashAndRatingReachThePublisher() throws Exception {
		BfgReports.showAds(3);
		BfgReports.hideAds();
		BfgReports.showSplash();
		BfgReports.rateDirect();
		BfgReports.rate();
		idle();
		assertTrue(logged("bfgManager", "startAds 3"));
		assertTrue(logged("bfgManager", "stopAds"));
		assertTrue(logged("bfgSplash", "displayNewsletter"));
		// The calls above leave ActivityWillBeShown set on the activity.
		assertTrue(activity.ActivityWillBeShown);
		// Rating leaves this text in the file at rateFilePath.
		assertEquals("game rated", new String(Files.readAllBytes(Paths.get(MainActivity.rateFilePath))));
		assertTrue(logged("bfgRating", "mainMenuRateApp"));
		assertTrue(logged("bfgRating", "immediateTrigger"));
	}

	@Test
	public void reportsReachThePublisherAndTheAnalytics() throws Exception {
		BfgReports.reportsMainMenu();
		BfgReports.reportslogMiniGameStart("puzzle1");
		BfgReports.reportsLogOptionsShown();
		BfgReports.reportsLogCustomEvent("bonus");
		BfgReports.reportTaskCompleted("findKey");
		BfgReports.reportslogAchievementEarned("explorer");
		assertTrue(logged("bfgGameReporting", "logMainMenuShown"));
		assertTrue(logged("bfgGameReporting", "logMiniGameStart puzzle1"));
		assertTrue(logged("bfgGameReporting", "logOptionsShown"));
		// A custom event repeats its name across several fields, with null where no value is
		// given.
		assertTrue(logged("bfgGameReporting", "logCustomEvent bonus null null bonus bonus bonus null"));
		assertTrue(logged("bfgGameReporting", "logAchievementEarned explorer"));
		// An earned achievement is also stored under the achievement_ key in the stats
		// preferences.
		assertTrue(activity.getSharedPreferences(activity.getPackageName() + ".stats", 0).getBoolean("achievement_explorer", false));

		// Stopping the analytics sends the queued events so that they can be checked.
		PelrorixReporting.sharedInstance().stop();
		// The first three events come from start-up. Options, custom event and achievement reports
		// add nothing to the server.
		assertEquals(Arrays.asList("gameStarted", "newPlayer", "clientDevice", "mainMenuShown", "minigameStart", "taskCompleted"),
				sentEventNames());
		// Index 5 is the taskCompleted event, and its task name travels in eventParams.
		assertEquals("findKey", sentEvents().get(5).getJSONObject("eventParams").getString("taskName"));
	}

	@Test
	public void tellFriendMailsThisGamesStorePage() {
		BfgReports.tellFriend();
		// tellFriend starts a chooser for a result, wrapping the mail intent inside it.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check out Hidden Adventure for your Android device!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text.startsWith("Hey! I just played Hidden Object Adventure and"));
		assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.bigfishgames.mwssgoogfree/"));
	}
}
