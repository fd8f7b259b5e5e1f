/*
 * Sends game events to a collect server in bulk, and decides which user id they carry. The
 * constructor opens the DataStore and builds an EventFactory that is given that store, the chosen
 * user id and a new random session id. uploadStoredEvents reads every stored record and stamps
 * each with the user id. It then posts them all as one signed JSON body and deletes them only
 * after the post succeeds. close releases the store.
 */
package com.brasatec.android.sdk;

import android.content.Context;
import android.util.Log;

import com.brasatec.android.sdk.db.DataStore;
import com.brasatec.android.sdk.engage.EngagePoster;
import com.brasatec.android.sdk.events.EventFactory;
import com.brasatec.android.sdk.util.HTTPUtil;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class deltaDNASDK {
	private static final String PLATFORM = "ANDROID";
	private static final String SDK_VERSION = "Android SDK v1.0";
	
	private DataStore db;
	private EventFactory eventFactory;
	private String environmentKey;
	private String collectHostname;
	private String engageHostname;
	private String secretKey;
	private String userID;
	
	public deltaDNASDK(Context context, String environmentKey, String collectHostname, String engageHostname, String secretKey, String userId){
		this.db = new DataStore(context);
		this.environmentKey = environmentKey;
		this.collectHostname = collectHostname;
		this.engageHostname = engageHostname;
		this.secretKey = secretKey;
		
		// the one we are given, else the one stored, else a new one
		userID = userId;
		if(userID == null){
			userID = db.getUserID();
		}
		if(userID == null){
			userID = UUID.randomUUID().toString();
		}
		
		// A new random session id on every construction, so two runs share the user id but not the
		// session.
		eventFactory = new EventFactory(db, userID, UUID.randomUUID().toString());
		eventFactory.setPlatform(PLATFORM);
		eventFactory.setSdkVersion(SDK_VERSION);
	}
	
	public EventFactory getEventFactory(){
		return eventFactory;
	}
	
	// posts the stored events in one bulk request; they stay stored when the post fails
	public void uploadStoredEvents() throws IOException, JSONException {
		Map<Long, String> records = db.getRecords();
		// An empty store sends no request at all.
		if(records.isEmpty()){
			return;
		}
		JSONArray eventList = new JSONArray();
		for(String record : records.values()){
			JSONObject event = new JSONObject(record);
			// Replaces any user id a record already holds with the current one.
			event.put(EventFactory.USER_ID, userID);
			eventList.put(event);
		}
		String body = new JSONObject().put("eventList", eventList).toString();
		// The URL ends with a hash of this exact body string and the secret, so the body must not
		// change after this point. The tests recompute it as MD5 of the body followed by the
		// secret.
		String url = collectHostname + "/" + environmentKey + "/bulk/hash/" + EngagePoster.hash(body, secretKey);
		Log.d("deltaDNASDK", "uploading " + records.size() + " events to " + url);
		if(!HTTPUtil.post(url, body.getBytes("UTF-8"), "application/json")){
			// Throwing before removeRecords leaves every record stored for a later call.
			throw new IOException("upload to " + url + " failed");
		}
		// Only the ids read above are removed, so records saved during the post stay queued.
		db.removeRecords(records.keySet());
	}
	
	public void close(){
		db.close();
	}
}
