/*
 * Launches the game under Robolectric and checks how it starts: the view layout, the analytics
 * session, the first events sent on pause, and the project's version settings.
 */
package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The game's start; the README's start command runs this class and prints the log. */
public class MainActivityTest extends GameTest {
	@After
	public void quiet() {
		// Resets the log stream after each test so that only the start test prints.
		ShadowLog.stream = null;
	}

	@Test
	public void startsTheGameAndItsAnalytics() throws Exception {
		// Prints the log to standard output for this test.
		ShadowLog.stream = System.out;
		launch();
		assertSame(activity, MainActivity._Instance);
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
		assertTrue(logged("GameAnalytics", "startSession"));
		// Nothing is posted at launch; events wait for the pause.
		assertTrue(server.requests.isEmpty());

		controller.pause();
		// Pausing sends the three start-up events in this order.
		assertEquals(Arrays.asList("gameStarted", "newPlayer", "clientDevice"), sentEventNames());
		JSONObject device = sentEvents().get(2).getJSONObject("eventParams");
		assertEquals("MOBILE_PHONE", device.getString("deviceType"));
		// skuType carries the package name.
		assertEquals(activity.getPackageName(), device.getString("skuType"));

		// Finishes the lifecycle, so the analytics are shut down.
		controller.stop().destroy();
	}

	@Test
	public void versionSettingsAreTheProjects() throws Exception {
		launch();
		VersionHelper version = VersionHelper.sharedInstance();
		assertTrue(version instanceof ProjectVersionHelper);
		// 1 is the Google Play build, as the GameVersion comment gives.
		assertEquals(1, version.getGameVersion());
		assertFalse(version.IsFull);
		assertEquals(com.bigfishgames.mwssgoogfree.R.layout.splashimage, version.BackgroundSplashImage);
	}
}
