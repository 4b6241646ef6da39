/*
 * Routes named UI events to activities. A static table maps each event type to its activity class,
 * and dispatch checks preconditions before starting that activity. Search events need a network
 * connection and an available SD card; other events only get warnings, and low free space just
 * shows a toast. The target class name is written into the bundle under GOTO_ACTIVITY, and events
 * in the jump set start JumpActivity instead of the target.
 */
package com.garlarex.g526.android.app.l1l.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.SdCardUtil;
import com.garlarex.g526.android.util.SearchTypeException;
import com.garlarex.g526.android.app.gallery.activity.AppSettingActivity;
import com.garlarex.g526.android.app.gallery.activity.HelpTipsActivity;
import com.garlarex.g526.android.app.gallery.activity.ImageActivity;
import com.garlarex.g526.android.app.gallery.activity.ImageListActivity;
import com.garlarex.g526.android.app.gallery.activity.ImageWebViewActivity;
import com.garlarex.g526.android.app.gallery.activity.JumpActivity;
import com.garlarex.g526.android.app.gallery.activity.SimilarImageListActivity;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.app.local.model.ImageCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventDispatcher {
	static ClassLogger logger = new ClassLogger(EventDispatcher.class);

	/**
	 * Maps each event type to its activity class, filled once in the static block.
	 */
	private static Map eventClasses = new HashMap();
	private static Set jumpEvents = new HashSet();

	static {
		/**
		 * 在线搜索图片
		 */
		register("E_NET_SEARCH_ONLINE", ImageListActivity.class);
		/**
		 * 本地搜索图片
		 */
		register("E_LOC_SEARCH_LOCAL", ImageListActivity.class);
		/**
		 * 国内分类
		 */
		register("E_NET_SEARCH_CATEGORY", ImageListActivity.class);
		/**
		 * 热门图片
		 */
		register("E_NET_SEARCH_HOT_WORD", ImageListActivity.class);
		/**
		 * 历史关键字
		 */
		register("E_NET_SEARCH_HISTORY_WORD", ImageListActivity.class);
		/**
		 * 相关图片
		 */
		register("E_NET_SEARCH_SIMILAR", SimilarImageListActivity.class);
		/**
		 * 浏览器
		 */
		register("E_WEBVIEW_IMAGEFROM", ImageWebViewActivity.class);
		/*
		 * 分类事件
		 */
		register("E_ITEM_CATEGORY", ImageListActivity.class);

		/**
		 * 相册列表
		 */
		register("E_ITEM_IMGLIST_LOCAL", ImageActivity.class);

		/**
		 * 相册列表
		 */
		register("E_ITEM_IMGLIST_NETWORK", ImageActivity.class);
		
		

		/**
		 * 帮助说明
		 */
		register("E_SYS_HELPTIPS", HelpTipsActivity.class);

		/**
		 * 应用设置
		 */
		register("E_SYS_CONFIG", AppSettingActivity.class);

		/**
		 * 需要跳转的事件
		 */
		jumpEvents.add("E_WEBVIEW_IMAGEFROM");
	}

	/**
	 * A duplicate event type keeps its first class and only logs an error.
	 */
	private static void register(String eventType, Class eventClass) {
		if (!eventClasses.containsKey(eventType)) {
			eventClasses.put(eventType, eventClass);
		}
		else {
			logger.error("Event exists: " + eventType);
		}
	}

	/**
	 * @return true 如果事件分发成功
	 */
	public static boolean dispatch(Context context, Bundle bundle) {
		String eventType = bundle.getString("EVENT_TYPE");

		// Returns false only when a precondition blocks a search event; a missing EVENT_TYPE, or a
		// type with no registered class, throws SearchTypeException instead.
		boolean ok = true;

		if (eventType == null) throw new SearchTypeException("Bundle missing eventType: EVENT_TYPE");

		// checkNetwork is called only for search events, so local events such as
		// E_LOC_SEARCH_LOCAL skip it.
		if (EventTracker.isSearchEvent(eventType) && !NetworkUtil.checkNetwork(context, true)) {
			ok = false;
		}
		else {
			if (!SdCardUtil.isAvailable()) {
				ToastHelper.showToast(context, "SD卡没有找到!", Toast.LENGTH_SHORT);
				// A missing card blocks only search events; the toast shows either way.
				if (EventTracker.isSearchEvent(eventType)) ok = false;
			}
			if (ok) {
				ImageCache.getInstance();
				// The cast truncates, e.g. 99.8 MB becomes 99 before it is compared with the
				// minimum.
				int free = (int) ImageCache.getAvailableMegabytes();
				logger.info("Disk free: " + free + " M");
				if (free < AppSettings.minFreeSpaceMb) {
					ToastHelper.showToast(context, "SD卡空间不足!", Toast.LENGTH_LONG);
				}
			}

		}

		if (ok) {

			Class toClass = (Class) eventClasses.get(eventType);
			if (toClass != null) {
				Intent intent = null;
				// E_WEBVIEW_IMAGEFROM opens JumpActivity, with GOTO_ACTIVITY naming
				// ImageWebViewActivity.
				if (jumpEvents.contains(eventType)) {
					intent = new Intent(context, JumpActivity.class);
				}
				else {
					intent = new Intent(context, toClass);
				}
				// Changes the caller's bundle, which then becomes the intent's extras.
				bundle.putString("GOTO_ACTIVITY", toClass.getName());
				intent.putExtras(bundle);
				context.startActivity(intent);
				ok = true;
			}
			else {
				throw new SearchTypeException("Invalid eventType: " + eventType);
			}
		}

		return ok;
	}
}
