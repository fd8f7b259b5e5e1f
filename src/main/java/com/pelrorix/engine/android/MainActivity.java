/*
 * Starts the game. Loading the class loads the native library. onCreate stores this activity in
 * the static _Instance, which other classes read, prepares the shared helpers and the analytics,
 * and lays a hidden EditText over a GLSurfaceView. The lifecycle methods pass resume and pause on
 * to the GL view and start or stop the analytics, and onDestroy shuts the analytics down.
 */
package com.pelrorix.engine.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bigfishgames.bfglib.bfgManager;

import java.io.File;

/**
 * The game's activity: loads the native engine and runs it in a GLSurfaceView.
 */
public class MainActivity extends Activity 
{
	static
	{
		// Runs once per process, before any instance exists, so the native methods are bound
		// before onCreate.
		System.loadLibrary("hoengine");
	}
	
	public static MainActivity _Instance = null;
	public static String rateFilePath;
	public static WriteToFile wtf;
	
	// Set by the store's purchase flow; reportPurchase reads them.
	public static String _ProductID;
	public static String _ProductPrice;
	public static String _ProductCurrency;
	
	public boolean ActivityWillBeShown = false;
	
	private GLSurfaceView mGLView;
	private EditText mTextField;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else so that later code reading _Instance finds this activity.
		_Instance = this;
		VersionHelper.sharedInstance();
		// The rating file lives in the app's private files directory.
		rateFilePath = new File(getFilesDir(), "rate").getPath();
		wtf = new WriteToFile();
		bfgManager.setActivity(this);
		PelrorixReporting.sharedInstance().initialize(this);
		
		AndroidRenderer renderer = new AndroidRenderer();
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(renderer);
		renderer.mGLView = mGLView;
		
		mTextField = new EditText(this);
		// Hidden until KeyboardTextField shows it; added after the GL view, so it sits on top in
		// the FrameLayout.
		mTextField.setVisibility(View.GONE);
		
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mGLView);
		layout.addView(mTextField);
		setContentView(layout);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mGLView.onResume();
		PelrorixReporting.sharedInstance().start();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mGLView.onPause();
		// Stopping the analytics is what sends queued events; the tests see the first bulk post
		// only after a pause.
		PelrorixReporting.sharedInstance().stop();
	}
	
	@Override
	protected void onDestroy()
	{
		// The analytics are shut down before the superclass tears the activity down.
		PelrorixReporting.sharedInstance().shutdown();
		super.onDestroy();
	}
	
	public void setAutoOrientationEnabled()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
	public void KeyboardTextField(final int nMultiLine)
	{
		// Views may only be touched on the UI thread, so this can be called from any thread, such
		// as the GL thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// 1 asks for a multi-line field; any other value gives single-line text.
				if (nMultiLine == 1)
					mTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				else
					mTextField.setInputType(InputType.TYPE_CLASS_TEXT);
				mTextField.setVisibility(View.VISIBLE);
				mTextField.requestFocus();
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Focus is requested first, since the soft keyboard attaches to the focused field.
				mgr.showSoftInput(mTextField, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	
	public String getProductID()
	{
		return _ProductID;
	}
}
