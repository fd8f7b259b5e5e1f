/*
 * Marks an achievement as unlocked in the game's private stats preferences.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stats, kept in the game's stats preferences.
 */
public class UserProfileStats 
{
	public static void unlockAchievement(String achievementId)
	{
		// Works only after MainActivity.onCreate has set _Instance.
		Context context = MainActivity._Instance;
		SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + ".stats", Context.MODE_PRIVATE);
		// commit writes synchronously; id explorer becomes key achievement_explorer.
		sharedPref.edit().putBoolean("achievement_" + achievementId, true).commit();
	}
}
