/*
 * Stand-in for the publisher's SDK settings (com.bigfishgames.bfglib), which are not part of this
 * project: values are kept in memory and logged.
 */
package com.bigfishgames.bfglib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class bfgSettings {
	private static final Map<String, Object> settings = new HashMap<String, Object>();

	public static void set(String key, Object value) {
		settings.put(key, value);
		Log.i("bfgSettings", key + "=" + value);
	}

	public static Object get(String key) {
		return settings.get(key);
	}
}
