/*
 * Main tabbed screen that builds four tab items keyed by their labels, each opening its own tab
 * activity, and keeps the search tab's title in step with the current search engine name.
 * Reselecting the current tab first tells that tab's activity through TabListener, then does the
 * normal switch. A new intent carrying a tab index jumps to that tab. On resume it flushes and
 * trims image memory, refreshes the application and warns when the SD card is unavailable.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garlarex.g526.android.common.SdCardUtil;
import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.gallery.activity.basic.BasicMainGroupActivity;
import com.garlarex.g526.android.app.gallery.activity.basic.TabItem;
import com.garlarex.g526.android.app.gallery.activity.basic.TabListener;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;

/**
 * 应用的主窗口类
 */
public class MainActivity extends BasicMainGroupActivity {
	private String searchTab = "搜索";
	private String categoryTab = "目录";
	private String localTab = "收藏夹";
	private String thumbTab = "专辑";

	/**
	 * 更新搜索标签的标题
	 */
	private void restoreSelectedTab() {
		// Requires createTabs to have put the search tab in tabMap, otherwise item is null; the
		// title is the item's key followed by the engine name.
		TabItem item = (TabItem) tabMap.get(searchTab);
		String temp = item.getKey() + AppSettings.getSearchEngineName();
		if (!temp.equals(item.getTitle())) // 如果标题改变
			item.setTitle(temp); // 更新标题
	}

	@Override
	protected final void createTabs() {
		tabMap.put(searchTab, new TabItem(searchTab, R.drawable.tabbtn_search,
				new Intent(this, TabSeachActivity.class)));
		tabMap.put(categoryTab, new TabItem(categoryTab, R.drawable.tabbtn_category,
				new Intent(this, TabCategoryActivity.class)));
		tabMap.put(localTab, new TabItem(localTab,
				R.drawable.tabbtn_localstorage, new Intent(this,
						TabLocalstorageActivity.class)));
		tabMap.put(thumbTab, new TabItem(thumbTab, R.drawable.tabbtn_thumb,
				new Intent(this, TabThumbActivity.class)));
		// tabs is filled from tabMap's values, so tab order follows that map's iteration order.
		tabs = (TabItem[]) tabMap.values().toArray(new TabItem[tabMap.size()]);

		restoreSelectedTab();
	}

	@Override
	public final void switchTab(int oldIdx, int curIdx) {
		// 点自身
		if (oldIdx == curIdx) {
			Activity oldActivity = getCurrentActivity();
			if (oldActivity instanceof TabListener) {
				TabListener tabListener = (TabListener) oldActivity;
				tabListener.onSelect();
			}
		}
		super.switchTab(oldIdx, curIdx);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A new start clears an exit request that finished the screens of an earlier start.
		AppSettings.exitOnBack = false;
		super.setupViews(savedInstanceState);
		
		AppSettings.initScreen(this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if(extras != null) {
			// The default of -1 means a missing extra, like any negative index, leaves the tab
			// unchanged; passing oldIdx -1 never equals a valid index, so the reselect callback is
			// skipped.
			int idx = extras.getInt("tabIndex", -1);
			if(idx >= 0) {
				switchTab(-1, idx);
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		ImageManager.flush();
		ImageManager.trimMemory(20); // 回收些缓存

		restoreSelectedTab();
		AppSettings.getApplication().refresh();
		// 显示错误提示
        if(!SdCardUtil.isAvailable()) {
        	ToastHelper.showToast(this, "SD卡没有找到!", Toast.LENGTH_SHORT);
        }
	}

}
