package com.brasatec.android.sdk.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Each call makes its own client and shuts it down afterwards, so no connection is reused between
 * calls.
 */
public class HTTPUtil {
	
	/**
	 * PUT data (JSON) to url.
	 * 
	 * @param url
	 *            where to PUT. For example:
	 *            http://127.0.0.1:5984/myrd/clientIDXYZ
	 * @param data
	 *            the body of the PUT. For example:
	 *            '{ "greeting": "hi", "name": "sample" }'
	 * @return true if a status code was received
	 */
	public static boolean put(String url, String data) {
		// Returns true for any status that was received, 4xx and 5xx included. It returns false
		// only when execute throws.
		HttpClient client;
		HttpPut put;
		HttpResponse response;
		int statusCode = 0;

		client = new DefaultHttpClient();
		put = new HttpPut(url);
		put.setHeader("User-Agent", "brasaTec Android SDK");
		put.setHeader("Content-Type", "application/json");

		try {
			StringEntity entity = new StringEntity(data);
			put.setEntity(entity);
			response = client.execute(put);
			statusCode = response.getStatusLine().getStatusCode();
			Log.d("HTTPUtil", "Status code = " + statusCode);

		} catch (IOException e) {
			// this is bad, log it
			e.printStackTrace();
		}
		// Runs after both success and IOException, because the catch does not return.
		client.getConnectionManager().shutdown();
		Log.d("http put", "statusCode = " + statusCode);
		if (statusCode == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Generic method for sending JSON to the brasaTec collector. Assumes the
	 * data holds the JSON
	 * 
	 * @param url
	 *            where to post the data
	 * @param data
	 *            the JSON as bytes.
	 * @param contentType
	 *            Usually "application/json" - good for content negotiation
	 * @return true, so long as we have a non-zero status code. False otherwise
	 */
	public static Boolean post(String url, byte[] data, String contentType) {

		// Same rule as put: any received status counts as true, and only an IOException gives
		// false.
		HttpClient client;
		HttpPost post;
		HttpResponse response;
		int statusCode = 0;

		client = new DefaultHttpClient();
		post = new HttpPost(url);
		post.setHeader("User-Agent", "brasaTec Android SDK");

		// accept the same content we set on the way in
		post.setHeader("Accept", contentType);

		// set the content of the body, for example
		// "sdkVersion":"0.0.1","eventName":"xxx".....
		ByteArrayEntity jsonEvent = new ByteArrayEntity(data);
		// content type example "application/json"
		jsonEvent.setContentType(contentType);
		post.setEntity(jsonEvent);

		try {
			response = client.execute(post);
			statusCode = response.getStatusLine().getStatusCode();
			Log.d("HTTPUtil", "Status code = " + statusCode);
		} catch (IOException e) {
			// this is bad, log it
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		if (statusCode == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Never returns null. It returns the body on 200, {"statusCode":N} for other statuses (404
	 * gives {"statusCode":404}), and "{}" when the request throws.
	 */
	public static String postToEngage(String url, byte[] data, String contentType) {
		HttpClient client;
		HttpPost post;
		HttpResponse response;
		byte[] sBuffer = new byte[1024];
		String sResponse = "{}";

		int statusCode = 0;

		client = new DefaultHttpClient();
		post = new HttpPost(url);
		post.setHeader("User-Agent", "brasaTec Android SDK");

		// accept the same content we set on the way in
		post.setHeader("Accept", contentType);

		// set the content of the body, for example
		// "sdkVersion":"0.0.1","eventName":"xxx".....
		ByteArrayEntity jsonEvent = new ByteArrayEntity(data);
		// content type example "application/json"
		jsonEvent.setContentType(contentType);
		post.setEntity(jsonEvent);

		try {
			response = client.execute(post);
			statusCode = response.getStatusLine().getStatusCode();
			Log.d("HTTPUtil", "Status code = " + statusCode);

			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();

				ByteArrayOutputStream content = new ByteArrayOutputStream();

				// Read response into a buffered stream
				int readBytes = 0;
				// Reads in 1024-byte chunks until end of stream. The body is then decoded with the
				// platform default charset.
				while ((readBytes = inputStream.read(sBuffer)) != -1) {
					content.write(sBuffer, 0, readBytes);
				}
				inputStream.close();
				sResponse = new String(content.toByteArray());
			} else {
				sResponse = "{\"statusCode\":" + statusCode + "}";
			}

		} catch (IOException e) {
			// this is bad, log it
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();

		return sResponse;
	}

	/**
	 * returns the data obtained by a HTTPUtilGet. Uses the the accept parm to
	 * set the GET accept header
	 * 
	 * @param url
	 *            url to get from
	 * @param accept
	 *            e.g. "application/json"
	 * @return the response body, or null if the status is not 200 or the
	 *         request failed
	 */
	public static String get(String url, String accept) {
		// Returns null both for a non-200 status and for an IOException, so callers can't tell the
		// two apart.
		HttpClient client;
		HttpGet request;
		HttpResponse response;
		String str = null;
		byte[] sBuffer = new byte[1024];

		client = new DefaultHttpClient();
		request = new HttpGet(url);
		request.setHeader("User-Agent", "brasaTec Android SDK");

		// hint to the server that we will accept this
		request.setHeader("Accept", accept);

		try {
			response = client.execute(request);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();

				ByteArrayOutputStream content = new ByteArrayOutputStream();

				// Read response into a buffered stream
				int readBytes = 0;
				while ((readBytes = inputStream.read(sBuffer)) != -1) {
					content.write(sBuffer, 0, readBytes);
				}
				inputStream.close();
				str = new String(content.toByteArray());

			} else {
				Log.e("HTTPUtil-get",
						"status code is not 200: " + status.getStatusCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		return str;
	}

}
