package com.pelrorix.engine.android;

/**
 * Version settings of the game; each project sets the fields in its own ProjectVersionHelper.
 */
public class VersionHelper 
{
	public static VersionHelper z_sharedInstance = null;

	// 1: Google Play build, 2: Amazon build
	public int GameVersion;
	public boolean IsFull;
	public int BackgroundSplashImage;
	public String BASE64_PUBLIC_KEY;
	
	/**
	 * The first call creates ProjectVersionHelper; later calls return that same object.
	 */
	public static VersionHelper sharedInstance()
	{
		if (z_sharedInstance == null)
			z_sharedInstance = new ProjectVersionHelper();
		
		return z_sharedInstance;
	}
	
	public int getGameVersion()
	{
		return GameVersion;
	}
	
	public String getPackageName()
	{
		return MainActivity._Instance.getPackageName();
	}
	
	public String getTellAFriendGameName()
	{
		return getString("game_name");
	}
	
	public String getTellAFriendShortGameName()
	{
		return getString("short_game_name");
	}
	
	private String getString(String name)
	{
		// Looks the string up by name in the app's package; a name with no resource gives id 0,
		// and getString then throws Resources.NotFoundException.
		return MainActivity._Instance.getString(MainActivity._Instance.getResources().getIdentifier(name, "string", getPackageName()));
	}
}
