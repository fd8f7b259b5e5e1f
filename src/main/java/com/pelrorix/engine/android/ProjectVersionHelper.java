/*
 * Sets this build's VersionHelper fields: version 1, non-full build, splash layout, public key.
 */
package com.pelrorix.engine.android;

public class ProjectVersionHelper extends VersionHelper 
{
	ProjectVersionHelper()
	{
		GameVersion = 1;
		IsFull = false;
		BackgroundSplashImage = com.bigfishgames.mwssgoogfree.R.layout.splashimage;

		BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY"; 	
	}
}
