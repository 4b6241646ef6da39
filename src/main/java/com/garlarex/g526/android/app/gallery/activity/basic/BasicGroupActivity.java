/*
 * Group-level counterpart of BasicActivity for an ActivityGroup: onCreate makes extra calls into
 * com.umeng, applies the bar style, builds the MenuHandler for the menu callbacks and shows any
 * tip TipType finds. onResume finishes when AppSettings.exitOnBack is set. startActivity tracks
 * the intent's extras before launching. Unlike BasicActivity, it logs no lifecycle steps.
 */
package com.garlarex.g526.android.app.gallery.activity.basic;

import android.app.ActivityGroup;
import android.content.Intent;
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
 * Basic group activity
 */
public class BasicGroupActivity extends ActivityGroup {
	// logger for this class
	Log log = new ClassLogger(getClass());

	// menu helper
	private MenuHandler optionsMenuHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// umeng statistics
		com.umeng.a.a.c(this);
		// bar style
		b_2.a(this, a_2.NotificationBar);
		com.umeng.b.b.a(this);

		// Created in onCreate, before either menu callback can dereference it.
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
	public boolean onOptionsItemSelected(MenuItem item) {
		return optionsMenuHelper.selectMenuItem(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// check quit exit flag, if yes then quit application
		if (AppSettings.exitOnBack) {
			finish();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Children started through the local activity manager do not pass through this method, so
		// only launches made with startActivity are tracked.
		EventTracker.track(this, intent.getExtras());
		super.startActivity(intent);
	}
}
