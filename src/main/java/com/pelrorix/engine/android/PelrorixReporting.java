/*
 * Sends game analytics to two backends, GameAnalytics and deltaDNASDK, each turned on only when
 * initialize() finds its keys in the raw "analytics" properties resource. The singleton keeps the
 * context, one init flag per backend and a count of locally queued events. report() and
 * reportPurchase() send only to the backends whose flags are set. Queued SDK events are uploaded
 * in batches: report() uploads after more than ten, while stop() and reportPurchase() upload at
 * once. shutdown() closes the SDK.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brasatec.android.sdk.deltaDNASDK;
import com.brasatec.android.sdk.events.EventFactory;
import com.gameanalytics.android.GameAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class PelrorixReporting 
{
	/**
	 * Created lazily by sharedInstance() on first call and reused by every later call.
	 */
	private static PelrorixReporting _sharedInstance = null;
	private boolean _InitializedDDNA = false;
	private boolean _InitializedGA = false;
	private Context _Context = null;
	/**
	 * Counts events created by report() since the last upload; every upload in this class that
	 * does not throw resets it to zero.
	 */
	private int _NumLocalEvents = 0;

	private deltaDNASDK dd;

	
	private PelrorixReporting()
	{
	}
	
	public static PelrorixReporting sharedInstance()
	{
		if (_sharedInstance == null)
			_sharedInstance = new PelrorixReporting();
		
		return _sharedInstance;
	}
	
	public void initialize(Context context)
	{
		// collect all keys/passwords/etc. from config
		_Context = context;
		
		// Runs at most once per instance once brasaTec is set up; if its keys are missing, a later
		// call retries and GameAnalytics is guarded by its own flag.
		if (!_InitializedDDNA)
		{
			// Looks up res/raw/analytics by name. If it is absent the id is 0, openRawResource
			// throws Resources.NotFoundException, and the handler below catches it.
			int ResourceID = context.getResources().getIdentifier("analytics", "raw", context.getPackageName());
			// The installer package name can be null when no store installed the app; it is sent
			// as storeName in newPlayer.
			String appstore = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			try 
			{
				InputStream rawResource = context.getResources().openRawResource(ResourceID);
				Properties properties = new Properties();
				properties.load(rawResource);
				// The stream is closed only after a successful load; a load failure jumps straight
				// to the IOException handler.
				rawResource.close();
				
				String environmentKey    = properties.getProperty("brasaTec_environmentKey");
				String collectHostname   = properties.getProperty("brasaTec_collectHostname");
				String engageHostname    = properties.getProperty("brasaTec_engageHostname"); 
				String secretKey         = properties.getProperty("brasaTec_secretKey"); 
				
				String ga_gameKey    		= properties.getProperty("ga_gameKey");
				String ga_secretKey         = properties.getProperty("ga_secretKey"); 
				
				// GameAnalytics starts independently of brasaTec; either backend may be active
				// alone.
				if (ga_gameKey != null && ga_secretKey != null && !_InitializedGA)
				{
					GameAnalytics.initialise(_Context, ga_secretKey, ga_gameKey);
					GameAnalytics.startSession(_Context);
					_InitializedGA = true;
				}

				if ((environmentKey != null) && (collectHostname != null) && (engageHostname != null) && (secretKey != null) && !_InitializedDDNA)
				{
					// The flag is set before the SDK is built, so a later initialize() call cannot
					// create a second instance.
					_InitializedDDNA = true;
					
					dd = new deltaDNASDK(_Context, environmentKey, collectHostname, engageHostname, secretKey, null);
		     
					// gameStarted is sent on every successful SDK setup. It carries the locale as
					// language_country, for example en_US, and the API level as a string.
					EventFactory startedEvent = dd.getEventFactory();
			         JSONObject eventParams = new JSONObject();
			         try 
			         {
			        	eventParams.put("userLocale", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());				
			 			eventParams.put("apiLevel", ""+Build.VERSION.SDK_INT);
			         } 
			         catch (JSONException e) 
			         {
			             e.printStackTrace();
			         }
			         startedEvent.createEvent("gameStarted", eventParams);
            
			 		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            
			 		String countryCode = tm.getSimCountryIso();
            
			 		// A private prefs file named after the package plus ".stats" holds the install
			 		// flag. The flag is written before the first-run events are created, so
			 		// newPlayer and clientDevice are created only on a run where it was still
			 		// unset.
			 		SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + ".stats", Context.MODE_PRIVATE);
			 		boolean install = sharedPref.getBoolean("install", false);
            
			 		if (!install) 
			 		{
			 			SharedPreferences.Editor editor = sharedPref.edit();
			 			editor.putBoolean("install", true);
			 			editor.commit(); 
			         
					 	EventFactory playerEvent = dd.getEventFactory();
			 			JSONObject playerEventParams = new JSONObject();
			 			try 
			 			{
			 				playerEventParams.put("storeName", appstore);
			 				// The SIM country code is uppercased, so "us" becomes "US".
			 				playerEventParams.put("userCountry", countryCode.toUpperCase());			
			 			} 
			 			catch (JSONException e) 
			 			{
								e.printStackTrace();
			 			}
			 			playerEvent.createEvent("newPlayer", playerEventParams);
						
			 			EventFactory deviceEvent = dd.getEventFactory();
					 	JSONObject deviceEventParams = new JSONObject();
					 	try 
					 	{
					 		deviceEventParams.put("manufacturer", Build.BRAND);
					 		deviceEventParams.put("deviceName", Build.MODEL);
					 		deviceEventParams.put("skuType", context.getPackageName());
					 		deviceEventParams.put("operatingSystemVersion", ""+Build.VERSION.SDK_INT);
					 		double screenSize = EUtils.getScreenSize(_Context);
					 		// A value above 5.5 counts as a tablet: 7.0 gives TABLET, while
					 		// exactly 5.5 gives MOBILE_PHONE.
					 		deviceEventParams.put("deviceType", screenSize > 5.5 ? "TABLET" : "MOBILE_PHONE");
					 		// Locale.US keeps the decimal separator a point on every device.
					 		deviceEventParams.put("screenSize", String.format(Locale.US, "%.1f", screenSize));
					 	} 
					 	catch (JSONException e) 
					 	{
					 		e.printStackTrace();
					 	}
					 	deviceEvent.createEvent("clientDevice", deviceEventParams);
			 		}
				}
			} 
			catch (Resources.NotFoundException e) 
			{
				// Both handlers only log a warning. The init flags keep their earlier values, so a
				// later initialize() call can try again.
				Log.w("HoEngine", "Analytics: Cannot find raw resource: " + e);
			} 
			catch (IOException e) 
			{
				Log.w("HoEngine", "Analytics: Failed open analytics property file");
			}
		}
	}
	
	public void start()
	{
		if (_InitializedGA)
		{
		}
	}
	
	public void stop()
	{
		if (_InitializedGA)
		{
		}
		if (_InitializedDDNA)
		{
			try
			{
				// Flushes queued SDK events when the game stops; the counter is cleared only if
				// the upload does not throw.
				dd.uploadStoredEvents();
				_NumLocalEvents = 0;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void shutdown()
	{
		if (_InitializedDDNA)
		{
			try
			{
				// Releases the SDK; any exception from close is printed instead of reaching the
				// caller.
				dd.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void report(String ReportType, String ReportName)
	{
		// The GameAnalytics design event id joins type and name with a colon, for example
		// "level:intro", and always has value 0.
		if (_InitializedGA)
		{
			if (ReportName != null)
				GameAnalytics.newDesignEvent(ReportType+":"+ReportName, 0f);
			else
				GameAnalytics.newDesignEvent(ReportType, 0f);
		}
		if (_InitializedDDNA)
		{
	   		EventFactory myEvents = dd.getEventFactory();
	   		// The SDK event is named by ReportType; a non-null name goes into a taskName
	   		// parameter.
	   		if (ReportName != null)
	   		{
	   			JSONObject eventParams = new JSONObject();
	   			try 
	   			{
	   				eventParams.put("taskName", ReportName);
	   			} 
	   			catch (JSONException e) 
	   			{
	   				e.printStackTrace();
	   			}
	   			myEvents.createEvent(ReportType, eventParams);
	   		}
	   		else
	   		{
	   			myEvents.createEvent(ReportType);
	   		}
			
			++_NumLocalEvents;
			// The upload fires on the eleventh event after the last reset, so up to ten events
			// wait locally. If the upload fails, the count is kept and the next report tries
			// again.
			if (_NumLocalEvents > 10)
			{
				try
				{
					dd.uploadStoredEvents();
					_NumLocalEvents = 0;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.d("HoEngine", "report error");
				}
			}
		}
	}
	
	public void reportPurchase()
	{
		if (_InitializedDDNA)
		{
			EventFactory myEvents = dd.getEventFactory();
			JSONObject eventParams = new JSONObject();
			JSONObject productSpent = new JSONObject();
			JSONObject productReceived = new JSONObject();
			JSONObject realCurrency = new JSONObject();
			try 
			{
				eventParams.put("transactionType", "PURCHASE");
				// The product id, price and currency come from static MainActivity state. Because
				// this method takes no arguments, that state must be current before it is called.
				eventParams.put("transactionName", MainActivity._Instance.getProductID());
				// Price string is converted to integer minor units by rounding, e.g. "0.29"
				// gives 29; a non-numeric price throws NumberFormatException, which is not
				// caught here.
				int ProductPrice = (int)Math.round(Double.parseDouble(MainActivity._ProductPrice)*100.0); 
				eventParams.put("productsSpent", productSpent);
				realCurrency.put("realCurrencyAmount", ProductPrice);
				realCurrency.put("realCurrencyType", MainActivity._ProductCurrency);
				// productSpent was already put into eventParams; this later put still shows up
				// there because the same object is referenced.
				productSpent.put("realCurrency", realCurrency);
				eventParams.put("productsReceived", productReceived);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			myEvents.createEvent("transaction", eventParams);
			
			try
			{
				// Purchases are uploaded at once rather than waiting for a batch, and this upload
				// also resets the batch counter.
				dd.uploadStoredEvents();
				_NumLocalEvents = 0;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.d("HoEngine", "report error p");
			}
		}
	}
}
