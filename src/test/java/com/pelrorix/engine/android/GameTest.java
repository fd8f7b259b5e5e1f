package com.pelrorix.engine.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import collectserver.CollectServer;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the collect/engage server stand-in on the port that res/raw/analytics names, and launches
 * the game as Android does. The analytics singleton is dropped first: it outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected CollectServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startServer() throws Exception {
		// Each test gets a new server, so requests from one test never show in the next.
		server = new CollectServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected MainActivity launch() throws Exception {
		// Drops the singleton before onCreate, so onCreate initializes a new one.
		newAnalytics();
		// setup() runs create, start and resume, so onResume starts reporting too.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return activity = controller.get();
	}

	protected static PelrorixReporting newAnalytics() throws Exception {
		// Reflection on the private field; renaming _sharedInstance breaks every launch.
		Field instance = PelrorixReporting.class.getDeclaredField("_sharedInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		return PelrorixReporting.sharedInstance();
	}

	// the hash the SDK puts in its URLs, worked out here on its own
	protected static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// %032x keeps the leading zeros BigInteger drops: a digest starting 0x0a prints "0a".
		// Signum 1 keeps the number positive.
		return String.format("%032x", new BigInteger(1, digest));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean logged(String tag, String message) {
		// ShadowLog holds the Log calls made during this test, including those from the bfglib
		// classes.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	// the events that reached the collect server in bulk posts, in order
	protected List<JSONObject> sentEvents() throws Exception {
		List<JSONObject> events = new ArrayList<JSONObject>();
		for (CollectServer.Request request : server.requests) {
			// Only bulk posts hold events; other requests, such as engage, are skipped.
			if (request.path.contains("/bulk/")) {
				JSONArray list = new JSONObject(request.body).getJSONArray("eventList");
				for (int i = 0; i < list.length(); i++)
					events.add(list.getJSONObject(i));
			}
		}
		return events;
	}

	protected List<String> sentEventNames() throws Exception {
		List<String> names = new ArrayList<String>();
		for (JSONObject event : sentEvents())
			names.add(event.getString("eventName"));
		return names;
	}
}
