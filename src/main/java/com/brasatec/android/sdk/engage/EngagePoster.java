/*
 * Posts one JSON request to a server off the UI thread and logs the reply. The constructor
 * serializes the request once; doInBackground appends a "/hash/<digest>" segment when a secret was
 * given, then posts the bytes through HTTPUtil.postToEngage, and onPostExecute logs the returned
 * string.
 */
package com.brasatec.android.sdk.engage;

import android.os.AsyncTask;
import android.util.Log;

import com.brasatec.android.sdk.util.HTTPUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class EngagePoster extends AsyncTask<String, Integer, String>{
	private String url;
		
	private byte[] postBodyBytes;
	private String engageRequestString;
	private String hashKey;
	
	public EngagePoster(String urlAddress, JSONObject engageRequest, String secretKey){
		this.url = urlAddress;
		this.engageRequestString = engageRequest.toString();
		this.postBodyBytes = engageRequest.toString().getBytes();
		this.hashKey = secretKey;
	}
	
	@Override
	protected String doInBackground(String... args){
		if(hashKey != null){
			String hashString = hash(engageRequestString, hashKey);
			url += "/hash/" + hashString;
		}
		Log.d("EngagePoster","about to do POST request on: " + url);
		// Returns the body on HTTP 200, {"statusCode":N} for other statuses, or "{}" after an
		// IOException.
		return HTTPUtil.postToEngage(url, postBodyBytes, "application/json");
	}
	
	@Override
    protected void onPostExecute(String result) {
        Log.d("EngagePoster","Got back: " + result);
    }
	
	public static String hash(String message, String secretKey) {
		
		String hashtext = null;
		try {
			byte[] bytesOfMessage = (message + secretKey).getBytes("UTF-8");

			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytesOfMessage);
			// toString(16) drops leading zeros, so a digest starting with byte 0x0a gives 31 hex
			// digits and the loop pads it to 32 with one "0".
			BigInteger bigInt = new BigInteger(1,digest);
			hashtext = bigInt.toString(16);
			// Now we need to zero pad it if you actually want the full 32 chars.
			while(hashtext.length() < 32 ){
			  hashtext = "0"+hashtext;
			}
			
			return hashtext;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Only reached after a caught exception, so null is returned.
		return hashtext;
	}
	
	
}
