/*
 * Application subclass that, on create, installs CrashHandler as the default uncaught handler and
 * runs AppSettings.init. It keeps a registry of DataSource objects keyed by source id, in
 * insertion order. The engine factories register each engine they create. refresh writes the
 * network state into AppSettings, and onTerminate closes the database, the image manager and every
 * registered source.
 */
package com.garlarex.imagebrowser.android.app.main;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.l1l.db.sqlite.DatabaseHelper;
import com.garlarex.g526.android.app.local.source.DataSource;
import com.garlarex.g526.android.app.local.source.SearchSource;
import com.garlarex.g526.android.filecache.IoUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class ImageApplication extends Application {

	static Log log = new ClassLogger(ImageApplication.class);

	final static Thread.UncaughtExceptionHandler uncaughtHandler = new CrashHandler();

	/**
	 * Insertion order is what getLastDataSource relies on; putting an id again replaces the value
	 * but keeps its first position.
	 */
	private Map dataSources = new LinkedHashMap();

	public final DataSource getDataSource(int id) {
		// The int id is boxed to an Integer key; an unregistered id gives null.
		return (DataSource) dataSources.get(id);
	}

	public final void closeAllDataSources() {
		for (DataSource ds : (Collection<DataSource>) dataSources.values()) {
			IoUtils.closeStream(ds);
		}
		// Cleared after closing, so later lookups find nothing.
		dataSources.clear();
	}

	public final void closeDataSource(DataSource ds) {
		// Removed from the map before closing, so the logged count already excludes this source.
		dataSources.remove(ds.getSourceId());
		IoUtils.closeStream(ds);
		log.info("Close ImageDS(" + dataSources.size() + "), ID: " + ds.getSourceId()
				+ ", Class: " + ds.getClass().getName());
	}

	/**
	 * Walks every key to reach the one inserted first among those still present at the end, i.e.
	 * the most recently registered new id.
	 */
	public final DataSource getLastDataSource() {
		DataSource ds = null;
		Set ids = dataSources.keySet();
		if (ids != null && ids.size() > 0) {
			Iterator iter = ids.iterator();
			Integer lastId = null;
			while (iter.hasNext()) {
				lastId = (Integer) iter.next();
			}
			if (lastId != null) {
				ds = getDataSource(lastId);
			}
		}
		return ds;
	}

	public final DataSource registerDataSource(DataSource ds) {
		// An existing id is overwritten without closing the source it held.
		dataSources.put(ds.getSourceId(), ds);
		log.info("Create ImageDS(" + dataSources.size() + "), ID: " + ds.getSourceId()
				+ ", Class: " + ds.getClass().getName());
		return ds;
	}

	public final SearchSource createSearchEngine() {
		SearchSource se;
		// 1 selects the local engine, 2 the net engine sized by the screen sides, 3 the cloud
		// engine; any other value throws before anything is registered.
		switch (AppSettings.searchEngine) {
		case 1: // local
			se = new com.garlarex.g526.android.app.local.source.baidu.LocalSearchEngine();
			break;
		case 2: // net
			se = new com.garlarex.g526.android.app.local.source.google.NetSearchEngine(AppSettings.screenShortSide,
					AppSettings.screenLongSide);
			break;
		case 3: // cloud
			se = new com.garlarex.g526.android.app.local.source.bing.CloudSearchEngine();
			break;
		default:
			throw new RuntimeException("Invalid search engine: " + AppSettings.searchEngine);
		}
		registerDataSource(se);
		return se;
	}

	/**
	 * Always a net engine, whatever AppSettings.searchEngine holds.
	 */
	public final SearchSource createDefaultSearchEngine() {
		com.garlarex.g526.android.app.local.source.google.NetSearchEngine se = new com.garlarex.g526.android.app.local.source.google.NetSearchEngine(
				AppSettings.screenShortSide, AppSettings.screenLongSide);
		registerDataSource(se);
		return se;
	}

	/**
	 * Reads the network state into AppSettings.networkType.
	 */
	public final void refresh() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			AppSettings.networkType = 0;
		} else {
			// 0 means not connected, 1 Wi-Fi, 2 any other connected type such as mobile.
			AppSettings.networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Installed before AppSettings.init, so an exception thrown during init on this thread
		// already reaches the handler.
		Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
		AppSettings.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		log.info("Application terminate!");
		// Shared resources are closed first, then each data source.
		DatabaseHelper.close();
		ImageManager.close();
		closeAllDataSources();
	}

}
