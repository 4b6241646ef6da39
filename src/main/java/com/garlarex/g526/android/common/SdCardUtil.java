package com.garlarex.g526.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

/**
 * The application context and the state of the SD card (external storage).
 */
public class SdCardUtil {

	public static Context application;

	public static Context appContext;

	public static void init(Context context) {
		// Keeps the application context rather than the caller's, so a passed Activity is not held
		// by this static field.
		appContext = context.getApplicationContext();
	}

	public static boolean isAvailable() {
		// Only MEDIA_MOUNTED counts; a read-only mount is not available.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isMounted() {
		return isAvailable();
	}

	/** The preferences that the settings screen writes. */
	public static SharedPreferences getPreferences() {
		// init must have run first.
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}
}
