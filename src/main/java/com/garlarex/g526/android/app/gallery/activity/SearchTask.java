/*
 * Runs ResultSearcher.fetchAll on a background thread, then on the UI thread saves the result
 * titles to AppConfig.hotWordStore and refreshes the tab's results. The activity's loading flag is
 * cleared both when the task finishes and when it is cancelled.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.os.AsyncTask;

import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.bing.ResultSearcher;

import java.util.ArrayList;
import java.util.List;

final class SearchTask extends AsyncTask<Object, Object, Object> {
	final TabSeachActivity activity;

	SearchTask(TabSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return new ResultSearcher().fetchAll();
	}

	@Override
	protected final void onCancelled() {
		this.activity.loading = false;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<ImageItem> items = (List) result;
		this.activity.loading = false;
		// A null or empty result only clears loading, and the stored keywords and shown results
		// stay as they were.
		if (items != null && items.size() > 0) {
			List<String> keywords = new ArrayList();
			for (ImageItem item : items) {
				keywords.add(item.getTitle());
			}
			AppConfig.hotWordStore.saveAll(keywords);
			this.activity.refreshResults();
		}
	}
}
