/*
 * Builds and parses the bundles that carry an event type and an optional parameter, and answers
 * which events need the network. It reports each event to an analytics call, with a label derived
 * from the event's parameter.
 */
package com.garlarex.g526.android.app.l1l.event;

import android.content.Context;
import android.os.Bundle;

import com.garlarex.g526.android.common.ClassLogger;

import java.util.HashSet;
import java.util.Set;

public class EventTracker {
	static ClassLogger logger = new ClassLogger(EventTracker.class);
	private static Set searchEvents = new HashSet(); // 需要联网的事件

	private static Set paramEvents = new HashSet(); // 有详细参数的事件

	static {
		searchEvents.add("E_NET_SEARCH_ONLINE");
		searchEvents.add("E_NET_SEARCH_HISTORY_WORD");
		searchEvents.add("E_NET_SEARCH_HOT_WORD");
		searchEvents.add("E_NET_SEARCH_CATEGORY");
		searchEvents.add("E_NET_SEARCH_SIMILAR");
		searchEvents.add("E_WEBVIEW_IMAGEFROM");

		// ////////////事件参数//////////////////////////
		paramEvents.add("E_CHANGE_SEARCH_ENGINER");
		paramEvents.add("E_CHANGE_SEARCH_SIZE");
		paramEvents.add("E_DOWNLOAD_ALBUM");
	}

	public static Bundle buildBundle(String eventType, String eventParameter) {
		Bundle bundle = new Bundle();
		bundle.putString("EVENT_TYPE", eventType);
		// With a null parameter no EVENT_PARAMETER key is stored, so readers get null.
		if (eventParameter != null) {
			bundle.putString("EVENT_PARAMETER", eventParameter);
		}
		return bundle;
	}

	public static void track(Context context, Bundle bundle) {
		if (bundle != null) {
			String event = bundle.getString("EVENT_TYPE");

			if (event != null && !event.equals("EVENT_NONE")) {
				String label = null;

				// Parameter events report the parameter itself; others report only its trimmed
				// length, so "  cats " becomes label L:4.
				if (paramEvents.contains(event)) {
					label = bundle.getString("EVENT_PARAMETER");
				}
				else {
					String str = bundle.getString("EVENT_PARAMETER");
					if (str != null) label = "L:" + str.trim().length();
				}

				logger.info("EVENT://" + event + ", PARAM: " + label);

				if (label != null) {
					com.umeng.a.a.a(context, event, label);
				}
				else {
					com.umeng.a.a.a(context, event);
				}

			}
		}
	}

	public static boolean isSearchEvent(String event) {
		return searchEvents.contains(event);
	}

	public static Bundle parseEventUrl(String eventUrl) {
		Bundle b = new Bundle();
		int pos = eventUrl.indexOf("://");
		String p = eventUrl.substring(pos + 3);
		String e = eventUrl.substring(0, pos);
		b.putString("EVENT_TYPE", e);
		b.putString("EVENT_PARAMETER", p);
		return b;
	}

	public static Bundle createBundle(String eventType) {
		return buildBundle(eventType, null);
	}
}
