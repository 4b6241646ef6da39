package com.garlarex.imagebrowser.android.app.main;

/**
 * name stays null when the package lookup in AppSettings.init fails.
 */
public final class AppVersion {

	/** The version name of the installed package. */
	public String name;
}
