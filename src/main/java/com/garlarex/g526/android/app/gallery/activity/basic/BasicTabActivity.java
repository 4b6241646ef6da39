/*
 * Base for activities hosted inside a tab: it calls into com.umeng.a.a on pause and resume,
 * finishes on resume while AppSettings.exitOnBack is set, and tracks the intent's extras in
 * startActivity, with no menu, tip or logging.
 */
package com.garlarex.g526.android.app.gallery.activity.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

public class BasicTabActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
		// check quit exit flag, if yes then quit application
		if (AppSettings.exitOnBack) {
			finish();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		EventTracker.track(this, intent.getExtras());
		super.startActivity(intent);
	}
}
