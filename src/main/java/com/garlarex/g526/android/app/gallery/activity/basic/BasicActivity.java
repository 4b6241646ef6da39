/*
 * Base activity that, on create, applies a bar style, builds the MenuHandler that both
 * options-menu callbacks delegate to, and shows a tip dialog when TipType finds one for this
 * activity. Every startActivity call, like trackEvent, passes a bundle to EventTracker before the
 * launch. onResume finishes the activity whenever the shared AppSettings.exitOnBack flag is set,
 * so each such activity closes as it returns to the front. Pause, stop and destroy log the
 * concrete class name.
 */
package com.garlarex.g526.android.app.gallery.activity.basic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.menu.MenuHandler;
import com.garlarex.g526.android.app.l1l.tip.TipType;
import com.garlarex.g526.android.app.cachecleaner.TipDialogs;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.umeng.fb.a_2;
import com.umeng.fb.b_2;

import org.apache.commons.logging.Log;

/**
 * Basic activity define some common features: menu, log, tips
 */
public class BasicActivity extends Activity {

	/**
	 * Built from getClass(), so each subclass logs under its own class name.
	 */
	public Log log = new ClassLogger(getClass());

	// menu helper for processing menu actions
	private MenuHandler optionsMenuHelper;

	/**
	 * Pass the event to the event tracker
	 * 
	 * @param event
	 */
	public final void trackEvent(Bundle event) {
		EventTracker.track(this, event);
	}

	public final boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// bar style
		b_2.a(this, a_2.NotificationBar);

		// Must exist before the menu callbacks run, because onCreateOptionsMenu and
		// onOptionsItemSelected dereference it without a null check.
		optionsMenuHelper = new MenuHandler(this);

		// check and show tips
		TipType tip = TipType.findTipFor(this);
		if (tip != null) {
			TipDialogs.showTip(this, tip);
		}
	}

	/*
	 * Menu creation is delegated to the menu helper.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return optionsMenuHelper.createMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log.debug("Destory: " + getClass().getName());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return optionsMenuHelper.selectMenuItem(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
		log.debug("Pause: " + getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
		// Checked on every resume, not once, so the flag closes each activity as it comes back to
		// the front.
		if (AppSettings.exitOnBack) {
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		log.debug("Stop: " + getClass().getName());
	}

	@Override
	public void startActivity(Intent intent) {
		// The extras are null for an intent that carries none, and they are passed on unchanged.
		EventTracker.track(this, intent.getExtras());
		super.startActivity(intent);
	}
}
