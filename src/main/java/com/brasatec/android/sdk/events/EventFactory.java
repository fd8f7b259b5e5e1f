/*
 * Builds JSON event records and saves each one as a string through the DataStore. Platform, SDK
 * version and registration ID are held from setters and copied into every event built afterwards;
 * a value still null is omitted, since org.json's put removes a key given null. A non-null user ID
 * from the constructor is pushed to the store once.
 */
package com.brasatec.android.sdk.events;

import android.util.Log;

import com.brasatec.android.sdk.db.DataStore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFactory {
	private final String EVENT_NAME = "eventName";
	private final String EVENT_TIMESTAMP = "eventTimestamp";
	private final String EVENT_PARAMS = "eventParams";
	private final String SESSION_ID = "sessionID";
	private final String PLATFORM = "platform";
	private final String SDK_VERSION = "sdkVersion";
	private final String REGISTRATION_ID = "androidRegistrationID";
	
	private String registrationID;
	private String platform;

	private String sdkVersionValue;
	
	public final static String USER_ID = "userID";
	private DataStore db;
	private String sessionID;
	private String userID;
	
	public EventFactory(DataStore dbStore, String userId, String sessionId){
		this.db = dbStore;
		this.userID = userId;
		
		// use the one that we are given
		if(userID != null){
			db.setUserID(userID);
		}
		this.sessionID = sessionId;
	}	
	
	public void setRegistrationID(String id){		
		this.registrationID = id;
	}
	
	public void setPlatform(String platform){
		this.platform = platform;
		
	}
	
	public void setSdkVersion(String sdkVersion){
		this.sdkVersionValue = sdkVersion;		
	}
	
	public void createEvent(String eventName){
		createEvent(eventName, null);
	}
	
	/**
	 * A null name is dropped silently; the caller's params object is changed in place by the keys
	 * added below.
	 */
	public void createEvent(String eventName, JSONObject params){
		if(eventName != null){
			db.saveRecord(createEventFromName(eventName, params));
		}
	}
		
	private String createEventFromName(String eventName, JSONObject params){
		// build the event object
		JSONObject event = new JSONObject();
		
		// A fresh object stands in, so the platform and version keys always have somewhere to go.
		if(params == null){
			params = new JSONObject();
		}
		
		try {
			event.put(EVENT_NAME, eventName);
			// Local time with millisecond precision, in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			
			// put in platform parameter			
			params.put(PLATFORM, this.platform);
			
			// put in sdk version				
			params.put(SDK_VERSION, sdkVersionValue);
			
			// registration ID only goes with the gameStarted event
			if(registrationID != null && "gameStarted".equals(eventName)){
				params.put(REGISTRATION_ID, this.registrationID);
			}
			
			event.put(SESSION_ID, this.sessionID);
			
			event.put(EVENT_TIMESTAMP, sdf.format(new Date()));
			event.put(EVENT_PARAMS, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.i("eventFactory :: Created Event", event.toString());
		
		return event.toString();
	}	
	
}
