/*
 * Checks the HTTP helpers and the engage poster against the local server that the test base starts
 * at HOST.
 */
package com.brasatec.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brasatec.android.sdk.engage.EngagePoster;
import com.brasatec.android.sdk.util.HTTPUtil;
import com.pelrorix.engine.android.GameTest;

import org.json.JSONObject;
import org.junit.Test;

public class HttpTest extends GameTest {
	private static final String HOST = "http://127.0.0.1:18452";

	@Test
	public void engageRequestIsPostedToTheHashedUrl() throws Exception {
		JSONObject request = new JSONObject().put("decisionPoint", "gameLoaded");
		// execute().get() waits for the poster's reply, which here is an empty JSON object.
		assertEquals("{}", new EngagePoster(HOST + "/engage", request, "secret").execute().get());
		String body = server.requests.get(0).body;
		assertEquals(request.toString(), body);
		// The path must be the engage route plus the MD5 of the body followed by the secret,
		// worked out independently by md5.
		assertEquals("/engage/hash/" + md5(body + "secret"), server.requests.get(0).path);
	}

	@Test
	public void helpersTalkToTheServerAndTellWhenNoneAnswers() throws Exception {
		assertTrue(HTTPUtil.put(HOST + "/doc", "{\"greeting\":\"hi\"}"));
		assertEquals("{\"greeting\":\"hi\"}", HTTPUtil.get(HOST + "/doc", "application/json"));
		assertTrue(HTTPUtil.post(HOST + "/events", "[1]".getBytes(), "application/json"));
		// An unknown path gives null rather than an exception.
		assertNull(HTTPUtil.get(HOST + "/nothing", "application/json"));

		// Once the server is down, each helper reports failure as false or null instead of
		// throwing.
		server.stop();
		assertFalse(HTTPUtil.put(HOST + "/doc", "{}"));
		assertFalse(HTTPUtil.post(HOST + "/events", "[]".getBytes(), "application/json"));
		assertNull(HTTPUtil.get(HOST + "/doc", "application/json"));
	}
}
