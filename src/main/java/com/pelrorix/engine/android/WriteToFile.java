/*
 * Writes text to a file, replacing its contents, and logs instead of throwing on failure.
 */
package com.pelrorix.engine.android;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

public class WriteToFile 
{
	public void writeRate(String text, String path)
	{
		// Try-with-resources closes the writer even when the write fails.
		try (FileWriter writer = new FileWriter(path))
		{
			writer.write(text);
		}
		catch (IOException e)
		{
			Log.w("HoEngine", "Cannot write " + path + ": " + e);
		}
	}
}
