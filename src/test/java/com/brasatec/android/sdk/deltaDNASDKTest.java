package com.brasatec.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.brasatec.android.sdk.db.DataStore;
import com.brasatec.android.sdk.events.EventFactory;
import com.pelrorix.engine.android.GameTest;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives deltaDNASDK against the test base's local server. It checks the bulk upload path and
 * body, and that sent records are removed while a failed post keeps them. It also checks that the
 * user id survives a restart while the session id changes.
 */
public class deltaDNASDKTest extends GameTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private deltaDNASDK newSdk() {
		// A null user id makes the SDK take the stored id or create one; both hosts point at the
		// local server.
		return new deltaDNASDK(context, "env", "http://127.0.0.1:18452/collect", "http://127.0.0.1:18452/engage", "secret", null);
	}

	@Test
	public void storedEventsAreSentInBulkToTheHashedUrlThenRemoved() throws Exception {
		deltaDNASDK sdk = newSdk();
		sdk.getEventFactory().createEvent("levelUp", new JSONObject().put("level", 2));
		sdk.getEventFactory().createEvent("gameEnded");
		sdk.uploadStoredEvents();

		assertEquals(1, server.requests.size());
		String body = server.requests.get(0).body;
		// The hash is recomputed from the received body, so that body must match byte for byte
		// what the SDK hashed.
		assertEquals("/collect/env/bulk/hash/" + md5(body + "secret"), server.requests.get(0).path);
		List<JSONObject> events = sentEvents();
		assertEquals(2, events.get(0).getJSONObject("eventParams").getInt("level"));
		assertEquals("gameEnded", events.get(1).getString("eventName"));
		assertEquals(events.get(0).getString(EventFactory.USER_ID), events.get(1).getString(EventFactory.USER_ID));
		// A second DataStore on the same context opens the same database file, so it reads what
		// the SDK left behind.
		assertTrue(new DataStore(context).getRecords().isEmpty());

		sdk.uploadStoredEvents();
		// Still one request, because an empty store sends nothing.
		assertEquals(1, server.requests.size());
	}

	@Test
	public void failedPostKeepsTheEventsAndThrows() throws Exception {
		deltaDNASDK sdk = newSdk();
		sdk.getEventFactory().createEvent("gameEnded");
		// With the server stopped, the post fails.
		server.stop();
		try {
			sdk.uploadStoredEvents();
			fail();
		} catch (IOException expected) {
		}
		// The unsent event is still stored after the exception.
		assertEquals(1, new DataStore(context).getRecords().size());
	}

	@Test
	public void userIdIsKeptAcrossRestarts() throws Exception {
		deltaDNASDK first = newSdk();
		first.getEventFactory().createEvent("gameStarted");
		// sentEvents gathers the posts of both runs in order, so index 0 comes from this first
		// instance.
		first.uploadStoredEvents();
		// Closing the first store before the second SDK opens it acts as a restart.
		first.close();
		deltaDNASDK second = newSdk();
		second.getEventFactory().createEvent("gameStarted");
		second.uploadStoredEvents();

		List<JSONObject> events = sentEvents();
		assertEquals(events.get(0).getString(EventFactory.USER_ID), events.get(1).getString(EventFactory.USER_ID));
		// The new instance drew a new session id even though the user id is the same.
		assertTrue(!events.get(0).getString("sessionID").equals(events.get(1).getString("sessionID")));
	}
}
