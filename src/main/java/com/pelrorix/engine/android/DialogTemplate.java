/*
 * Shows a cancelable alert with the given title and message on the main activity's UI thread when
 * constructed with dialog type 1; other type values do nothing.
 */
package com.pelrorix.engine.android;

import android.app.AlertDialog;
import android.app.DialogFragment;

public class DialogTemplate extends DialogFragment {
	public DialogTemplate(int dialog, final String title, final String message)
	{
		switch(dialog)
		{
		case 1: // info dialog
		{
			InfoDialog(title, message);
			break;
		}
		}
	}
	
	private void InfoDialog(final String title, final String message)
	{
		// The flag is set on the calling thread before the alert is queued, so it is already true
		// when this method returns.
		MainActivity._Instance.ActivityWillBeShown = true;
		
		MainActivity._Instance.runOnUiThread(new Runnable() 
        	{ 
                public void run() 
                {
                	AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity._Instance); 
                	alert.setCancelable(true);
                	alert.setTitle(title);
                	alert.setMessage(message);
                	alert.show();
                }
        	});
	}
}
