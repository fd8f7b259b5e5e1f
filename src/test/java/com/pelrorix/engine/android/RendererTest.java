package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bigfishgames.bfglib.bfgSettings;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * Launches the game and checks the renderer's surface callbacks and its keyboard helpers.
 */
public class RendererTest extends GameTest {
	@Before
	public void start() throws Exception {
		launch();
	}

	@Test
	public void rendererRunsTheEngineOnTheGlThread() throws Exception {
		// A separate renderer driven by hand on a plain thread that plays the part of the GL
		// thread.
		final AndroidRenderer renderer = new AndroidRenderer();
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		Thread glThread = new Thread(new Runnable() {
			public void run() {
				try {
					renderer.onSurfaceCreated(null, null);
					renderer.onSurfaceChanged(null, 320, 470);
					renderer.onDrawFrame(null);
					// the GL context is lost on pause and made again on the same thread
					renderer.onSurfaceCreated(null, null);
				} catch (Throwable e) {
					// A throw on that thread would not fail the test, so it is caught and checked
					// after join.
					error.set(e);
				}
			}
		});
		glThread.start();
		glThread.join();
		assertNull(error.get());
		// The surface callbacks set sensor landscape and record that the newsletter was not
		// subscribed or sent.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(Boolean.FALSE, bfgSettings.get("newsletter_subscribed"));
		assertEquals(0, AndroidRenderer.getNewsletterSent());
	}

	@Test
	public void keyboardShowsTextFieldAndConsoleKeyboard() {
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		EditText field = (EditText) layout.getChildAt(1);
		ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		// The field is hidden until the keyboard is asked for.
		assertEquals(View.GONE, field.getVisibility());

		// 1 asks for a multi-line field and 0 for a single-line one; idle runs the UI-thread work.
		AndroidRenderer.OpenKeyBoard(1);
		idle();
		assertEquals(View.VISIBLE, field.getVisibility());
		assertTrue(field.hasFocus());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, field.getInputType());
		assertTrue(keyboard.isSoftInputVisible());
		AndroidRenderer.OpenKeyBoard(0);
		idle();
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());

		// Closing acts at once without idle, while opening the console keyboard needs the looper
		// idled.
		AndroidRenderer.CloseKeyBoardConsole();
		assertFalse(keyboard.isSoftInputVisible());
		AndroidRenderer.OpenKeyBoardConsole();
		idle();
		assertTrue(keyboard.isSoftInputVisible());
	}

	@Test
	public void androidVersionIsAbove19() {
		assertTrue(AndroidRenderer.checkAndroidVersion());
	}
}
