/*
 * Works out the screen's physical diagonal in inches.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.util.DisplayMetrics;

public class EUtils 
{
	// The screen's diagonal in inches.
	public static double getScreenSize(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = dm.widthPixels / dm.xdpi;
		double y = dm.heightPixels / dm.ydpi;
		// 1280 by 800 pixels at 160 dpi gives 8 by 5 inches, about 9.43.
		return Math.sqrt(x * x + y * y);
	}
}
