package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import collectserver.CollectServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Checks how the analytics wrapper batches events. Nothing happens before initialize, the start-up
 * events go on pause, and new-player and device events come only on the first install. Queued
 * events go out on the eleventh report or when the wrapper stops. It also checks the device type
 * for a large screen, and that a purchase is sent at once in minor currency units.
 */
public class PelrorixReportingTest extends GameTest {
	@Test
	public void callsDoNothingUntilInitialized() throws Exception {
		// A fresh instance that was never initialized, so none of these calls reach the server,
		// even past eleven reports.
		PelrorixReporting reporting = newAnalytics();
		reporting.start();
		for (int i = 0; i < 11; i++)
			reporting.report("mainMenuShown", null);
		reporting.reportPurchase();
		reporting.stop();
		reporting.shutdown();
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void newPlayerAndDeviceOnlyOnFirstInstall() throws Exception {
		launch();
		controller.pause();
		// Clearing the requests leaves only what the second instance sends.
		server.requests.clear();

		PelrorixReporting second = newAnalytics();
		second.initialize(activity);
		second.stop();
		// This install has already run once, so only gameStarted is sent.
		assertEquals(Collections.singletonList("gameStarted"), sentEventNames());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void largeScreenIsTablet() throws Exception {
		launch();
		controller.pause();
		assertEquals("TABLET", sentEvents().get(2).getJSONObject("eventParams").getString("deviceType"));
	}

	@Test
	public void eleventhReportUploadsAndAFailedUploadIsRetried() throws Exception {
		launch();
		PelrorixReporting reporting = PelrorixReporting.sharedInstance();
		for (int i = 0; i < 10; i++)
			reporting.report("taskCompleted", "task" + i);
		// Ten reports stay queued.
		assertTrue(server.requests.isEmpty());
		reporting.report("gameCompleted", null);
		assertEquals(1, server.requests.size());
		// 3 start-up events plus 10 tasks plus gameCompleted make 14; task9 sits at index 12.
		assertEquals(14, sentEvents().size());
		assertEquals("task9", sentEvents().get(12).getJSONObject("eventParams").getString("taskName"));

		server.stop();
		for (int i = 0; i < 11; i++)
			reporting.report("minigameStart", null);
		// The new server records only the retry: the 11 queued events plus minigameFinished, 12 in
		// all.
		server = new CollectServer();
		reporting.report("minigameFinished", null);
		assertEquals(12, sentEvents().size());
		assertEquals("minigameFinished", sentEvents().get(11).getString("eventName"));
	}

	@Test
	public void purchaseIsSentAtOnceInMinorUnits() throws Exception {
		launch();
		MainActivity._ProductID = "full_game";
		// 0.29 becomes 29 minor units in the event.
		MainActivity._ProductPrice = "0.29";
		MainActivity._ProductCurrency = "EUR";
		PelrorixReporting.sharedInstance().reportPurchase();
		// Index 3 comes right after the three start-up events, so the purchase went out without a
		// pause.
		JSONObject transaction = sentEvents().get(3);
		assertEquals("transaction", transaction.getString("eventName"));
		JSONObject params = transaction.getJSONObject("eventParams");
		assertEquals("full_game", params.getString("transactionName"));
		JSONObject currency = params.getJSONObject("productsSpent").getJSONObject("realCurrency");
		assertEquals(29, currency.getInt("realCurrencyAmount"));
		assertEquals("EUR", currency.getString("realCurrencyType"));
	}
}
