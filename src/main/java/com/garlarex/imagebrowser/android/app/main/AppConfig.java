/*
 * Static application configuration. At class load it creates three SearchHistory stores over the
 * same private preferences, and derives keyword and category regex filters for the current channel
 * from strings returned by com.umeng.a.a.b, falling back to built-in patterns for one channel.
 * getSearchSuggestions turns history and hot words into a TreeNode tree; getCategories lazily
 * loads the category tree from assets, dropping filtered top-level entries.
 * AppSettings.application must already be set when this class is first touched, because its static
 * fields read it.
 */
package com.garlarex.imagebrowser.android.app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.json.JsonArray;
import com.garlarex.g526.android.common.json.JsonObject;
import com.garlarex.g526.android.common.json.JsonParser;
import com.garlarex.g526.android.app.l1l.model.TreeNode;
import com.garlarex.imagebrowser.android.app.history.HotWordsHistory;
import com.garlarex.imagebrowser.android.app.history.KeywordsHistory;
import com.garlarex.imagebrowser.android.app.history.SearchHistory;
import com.garlarex.imagebrowser.android.app.history.SimilarWordsHistory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	static ClassLogger log = new ClassLogger(AppConfig.class);

	// keywords line store
	public static SearchHistory historyStore = new KeywordsHistory(getAppPrefs());

	// similar words line store
	public static SearchHistory altStore = new SimilarWordsHistory(getAppPrefs());

	/**
	 * Feeds the hot-words section of getSearchSuggestions.
	 */
	public static SearchHistory hotWordStore = new HotWordsHistory(getAppPrefs());

	/**
	 * Filled by getCategories on the first call that finds it empty.
	 */
	private static List categories = new ArrayList();

	private static String keywordFilter;

	private static String categoryFilter;

	static {
		// A null or empty channel name leaves keywordFilter null, which turns keyword filtering
		// off.
		String channel = AppSettings.channelInfo.channelName;
		if (channel != null && channel.length() > 0) {
			String str = com.umeng.a.a.b(AppSettings.getApplication(),
					"filter_keyword_" + channel);
			// An empty returned string counts as missing; only one specific channel then gets a
			// built-in pattern, and every other channel gets null.
			if (str == null || str.length() <= 0) {
				str = null;
				if (channel.equals("GfanMarket")) {
					str = "(.*喜.*)|(.*灰.*)|(.*卡通.*)|(.*动漫.*)";
				}
			}
			keywordFilter = str;
		}

		// Same derivation as above, for the category filter.
		channel = AppSettings.channelInfo.channelName;
		if (channel != null && channel.length() > 0) {
			String str = com.umeng.a.a.b(AppSettings.getApplication(),
					"filter_category_" + channel);
			if (str == null || str.length() <= 0) {
				str = null;
				if (channel.equals("GfanMarket")) {
					str = "(.*卡通.*)|(.*动漫.*)";
				}
			}
			categoryFilter = str;
		}
	}

	public static TreeNode getSearchSuggestions() {

		TreeNode node = new TreeNode();
		TreeNode child;
		// net search history words
		String[] keywords = historyStore.getItems();
		// The history section is added only when the store returns items.
		if (keywords != null) {
			child = new TreeNode(historyStore.getTitle());
			for (String keyword : keywords) {
				child.addChild(buildSearchItem("E_NET_SEARCH_HISTORY_WORD", keyword));
			}
			node.addChild(child);
		}

		// hot words
		child = new TreeNode(hotWordStore.getTitle());
		keywords = hotWordStore.getItems();
		if (keywords != null) {
			for (String keyword : keywords) {
				child.addChild(buildSearchItem("E_NET_SEARCH_HOT_WORD", keyword));
			}
		}
		// Unlike history, the hot-words node is added even with no items, so the result always has
		// at least one child.
		node.addChild(child);

		return node;
	}

	private static TreeNode buildSearchItem(String scheme, String keyword) {
		// an optional label precedes '#'
		String lable;
		int pos = keyword.indexOf("#");
		if (pos > 0) {
			lable = keyword.substring(0, pos);
			keyword = keyword.substring(pos + 1);
		} else {
			lable = keyword;
		}
		return new TreeNode(lable, scheme + "://" + keyword);
	}

	public static void loadUseLimit(Context context) {
		String v = com.umeng.a.a.b(context, AppSettings.channelInfo.prefix
				+ ".use_limit");
		// Only "true", in any letter case, enables the limit; null or any other value clears it.
		if (v != null && "true".equalsIgnoreCase(v)) {
			AppSettings.useLimit = true;
		} else
			AppSettings.useLimit = false;
	}

	public static boolean isFiltered(String keyword) {
		// String.matches must match the whole keyword; a null filter or a null or empty keyword is
		// never filtered.
		return keywordFilter != null && keyword != null && keyword.length() > 0 ? keyword
				.matches(keywordFilter) : false;
	}

	/**
	 * Get categories(load once)
	 * 
	 * @return
	 */
	public static List getCategories() {
		// When loading yields nothing, for example because every entry is filtered or the asset is
		// missing, the list stays empty and the next call reads the file again.
		if (categories.size() == 0) {
			// load categories file index
			AssetManager assetManager = AppSettings.application.getAssets();
			// Try-with-resources closes the asset stream on every path.
			try (InputStream is = assetManager.open("category/index.json")) {
				JsonArray array = (JsonArray) JsonParser.parse(new InputStreamReader(is,
						"utf-8"));
				for (int i = 0; i < array.size(); i++) {
					JsonObject obj = array.get(i);
					String mainCat = obj.getString("t");
					// A top-level category that the category filter matches is skipped along with
					// all its subcategories.
					if (categoryFilter == null || mainCat == null || !mainCat.matches(categoryFilter)) {
						TreeNode topCat = new TreeNode(mainCat);
						categories.add(topCat);
						JsonArray subCategories = obj.getArray("sc");

						if (subCategories != null) {
							for (int j = 0; j < subCategories.size(); j++) {
								JsonObject subObj = subCategories.get(j);
								topCat.addChild(new TreeNode(subObj.getString("t"),
										"E_ITEM_CATEGORY://"
												+ subObj.getString("uri")));
							}
						}
					} else {
						log.warn("关键词被屏蔽: " + mainCat);
					}
				}

			} catch (Exception e) {
				// Exceptions are logged and swallowed; entries added before the failure stay, and
				// a non-empty list is never reloaded.
				log.error("Load category exception: " + e, e);
			}

		}
		// Returns the cached list itself, so changes made by callers alter the cache.
		return categories;
	}

	public static String getAlbumIndexUrl() {
		String url = com.umeng.a.a.b(AppSettings.getApplication(), "album_index");
		if (url != null && url.length() > 0) {
			log.debug("Got new online url: " + url);
		} else {
			// Fallback used when the lookup returns null or an empty string.
			url = "http://storage.live.com/items/0000000000000000!0000";
		}
		return url;
	}

	public static String getShareTips() {
		String msg = com.umeng.a.a.b(AppSettings.getApplication(),
				"share_tips");
		// An empty string is treated like a missing one and replaced by the built-in message.
		if (msg == null || msg.length() <= 0) {
			msg = "来自图片猎手的分享, 下载: http://t.cn/example0 ";
		}
		return msg;
	}

	public static SharedPreferences getDefaultPrefs() {
		// The default preferences are separate from the private file that getAppPrefs opens for
		// the history stores.
		return PreferenceManager.getDefaultSharedPreferences(AppSettings.application);
	}

	private static SharedPreferences getAppPrefs() {
		return AppSettings.application.getSharedPreferences("app_lsh", Context.MODE_PRIVATE);
	}
}
