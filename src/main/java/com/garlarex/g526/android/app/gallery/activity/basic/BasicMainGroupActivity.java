package com.garlarex.g526.android.app.gallery.activity.basic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.filecache.ExpiringFlag;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class for implement a Tab layout group
 */
public abstract class BasicMainGroupActivity extends BasicGroupActivity {

	// tab items by key
	protected Map tabMap = new LinkedHashMap(10);

	// tab items
	protected TabItem[] tabs;

	// tab container view
	protected LinearLayout tabContainer;

	// tab button grid view
	protected GridView tabGrid;

	// tab adapter
	protected TabAdapter tabAdapter;

	// tab divider
	protected View tabDivider;

	// press Back button twice within this interval to quit application
	private ExpiringFlag exitGuard = new ExpiringFlag(AppSettings.exitIntervalMillis);

	/**
	 * Create tabs sub-classes must implement to generate TabItem[]
	 */
	protected abstract void createTabs();

	/***
	 * Restore tab when receive new intent.
	 */
	private void restoreSelectedTab() {
		// Check selected tab
		Integer activeTab = (Integer) getLastNonConfigurationInstance();
		// A retained value marks a restart, which keeps the tab that was showing. With none, the
		// tab comes from the intent's "tabIndex" extra (default 0).
		if (activeTab == null) {
			activeTab = 0;
			if (getIntent() != null) {
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					activeTab = bundle.getInt("tabIndex", 0);
				}
			}
		}

		// Passing -1 as the previous index always differs from any real tab, so the switch is
		// never skipped.
		switchTab(-1, activeTab);
	}

	/**
	 * Nothing happens when the indexes are equal. activeIndex must be within tabs, or the array
	 * access throws.
	 */
	public void switchTab(int previousIndex, int activeIndex) {
		if (previousIndex != activeIndex) {
			tabAdapter.selectTab(activeIndex);
			// Easy way: Remove all views added and re-add the view for the new
			// tab.
			tabContainer.removeAllViews();
			Intent intent = tabs[activeIndex].getIntent();
			// The tab key is the local activity id, so returning to a tab brings back its existing
			// activity.
			Window w = getLocalActivityManager().startActivity(tabs[activeIndex].getKey(),
					intent);
			View wd = w.getDecorView();
			tabContainer.addView(wd, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		}
	}

	/**
	 * Initialize view components, call in onCreate()
	 * 
	 * @param savedInstanceState
	 */
	public final void setupViews(Bundle savedInstanceState) {
		// super.onCreate is called here, so a subclass must call this instead of super.onCreate,
		// or the group is created twice.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tabgroup);
		// createTabs must fill tabs before this point. An empty array would make the divisions
		// below divide by zero.
		createTabs();
		tabGrid = (GridView) findViewById(R.id.tab_grid);
		tabGrid.setNumColumns(tabs.length);
		// clear default action for selected item
		tabGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// center grid cells
		tabGrid.setGravity(Gravity.CENTER);
		// clear vertical spaces
		tabGrid.setVerticalSpacing(0);

		tabDivider = findViewById(R.id.tab_divider);
		// set adapter with tabs
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		// Each cell gets an equal share of the screen width, rounded down. For example, 480 px
		// across 4 tabs gives 120 px each.
		tabAdapter = new TabAdapter(this, tabs, tabDivider, width / tabs.length);
		tabGrid.setAdapter(tabAdapter);
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);
		restoreSelectedTab();
	}

	/**
	 * Capture exit in tab level
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second Back press within the guard interval closes the group. Otherwise a toast is
			// shown and the interval starts.
			if (exitGuard.isActive()) {
				finish();
			} else {
				ToastHelper.showToast(BasicMainGroupActivity.this, "再按一次退出程序", 1000);
				exitGuard.start();
			}
			// Returning true consumes Back, so the default finish does not happen on the first
			// press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * Override the function in ActivityGroup.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		restoreSelectedTab();
	}

	/**
	 * Be called lastly when decide close activity here is to return selected
	 * tab index
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// This returns the position in tabMap of the tab whose intent component matches the
		// current activity's class, or 0 if none matches. Every tab intent must name an explicit
		// component, or getComponent returns null and this throws.
		String key = null;
		Activity activity = getCurrentActivity();
		if (activity != null) {
			key = activity.getClass().getName();
			int count = 0;
			for (TabItem tab : (Collection<TabItem>) tabMap.values()) {
				Intent intentToLaunchActivity = tab.getIntent();
				ComponentName componentName = intentToLaunchActivity.getComponent();
				if (componentName.getClassName().equals(key)) {
					return count;
				}
				count++;
			}
		}
		return 0;
	}
}
