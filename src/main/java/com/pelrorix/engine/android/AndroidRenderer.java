/*
 * Forwards GLSurfaceView renderer callbacks to native code and offers static helpers for the
 * on-screen keyboard, newsletter status and OS version checks. Surface creation, resize and
 * per-frame drawing each call a native method, with exceptions caught so they do not reach the GL
 * thread. The static helpers reach the UI through MainActivity._Instance, which must already be
 * set.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.bigfishgames.bfglib.bfgSettings;
import com.bigfishgames.bfglib.bfgSplash;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class AndroidRenderer implements GLSurfaceView.Renderer {	
	private static native void nativeResize(int nWidth, int nHeight);
	private static native void nativeInit();
	private static native void nativeDone();
	private static native void nativeRender();
	
	
	public native void nativeSpash(int nShowSplash);
	public GLSurfaceView  mGLView;
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {	


		// Looper.prepare throws if the thread already has a looper, so it is only called when none
		// exists.
		if (Looper.myLooper() == null)
			Looper.prepare();
		try
		{
			
			nativeInit();
		}
		catch(Exception e)
		{
		}
		
		
	}
	
	public static int getNewsletterSent()
	{
		if(bfgSplash.getNewsletterSent())
		{
			bfgSettings.set("newsletter_subscribed", true);
			return 1;
		}
		else if(!bfgSplash.getNewsletterSent())
		{
			bfgSettings.set("newsletter_subscribed", false);
			return 0;			
		}
		else
		{
			return 5;
		}
	}
	
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		try {
			// The larger side is always passed first: a 1080x1920 portrait surface becomes
			// nativeResize(1920, 1080).
			if (h > w) {
				nativeResize(h, w);
				MainActivity._Instance.setAutoOrientationEnabled();
			}
			else {
				nativeResize(w, h);
				MainActivity._Instance.setAutoOrientationEnabled();
			}
			
		} catch (Exception e) {
			System.out.println("nativeResize error");
		}
	}

	public void onDrawFrame(GL10 gl) {
		try {			
			// Each frame reads the newsletter flag, writes it into bfgSettings and hands 1 or 0 to
			// native code before rendering.
			nativeSpash(getNewsletterSent());
			nativeRender();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	public static void OpenKeyBoard(int nMultiLine) {
		MainActivity._Instance.KeyboardTextField(nMultiLine);
	}
	
	public static void CloseKeyBoard() {
		
	}

	public static void OpenKeyBoardConsole() {
		MainActivity._Instance.runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager mgr = (InputMethodManager) MainActivity._Instance
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(MainActivity._Instance.getWindow().getDecorView(), 0);
			}
		});
	}

	/**
	 * Unlike OpenKeyBoardConsole, this runs on the calling thread rather than posting to the UI
	 * thread.
	 */
	public static void CloseKeyBoardConsole() {
		InputMethodManager mgr = (InputMethodManager) MainActivity._Instance
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(MainActivity._Instance.getWindow().getDecorView().getWindowToken(), 0);
	}
	public static boolean checkAndroidVersion()
	{
		boolean version = false;
		
		int currentapiVersion = Build.VERSION.SDK_INT;
		// True from the first API level above KITKAT onward.
		if (currentapiVersion > Build.VERSION_CODES.KITKAT)
		{
			version = true;
			Log.d("HoEngine", "Android 5.0");
		}
		else
		{
			Log.d("HoEngine", "NOT Android 5.0");
		}
		return version;
	}
}
