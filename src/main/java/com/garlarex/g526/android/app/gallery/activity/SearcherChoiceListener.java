/*
 * Single-choice dialog handler for the search engine. Picking a different entry saves it, builds a
 * new data source and switches to it, marks the tip as used and records an event; the dialog is
 * dismissed in every case.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.local.source.DataSource;
import com.garlarex.g526.android.app.l1l.tip.TipType;

final class SearcherChoiceListener implements DialogInterface.OnClickListener {
	final ImageListActivity activity;
	final int selectedIndex;
	final String[] searchers;

	SearcherChoiceListener(ImageListActivity activity, int selectedIndex, String[] searchers) {
		this.activity = activity;
		this.selectedIndex = selectedIndex;
		this.searchers = searchers;
	}

	@Override
	public final void onClick(
		DialogInterface dialog,
		int which
	) {
		if (which != this.selectedIndex) {
			this.activity.log.info("Change searcher: " + this.searchers[which]);
			// The setting is stored one-based: choosing entry 0 saves engine 1.
			AppSettings.setSearchEngine(which + 1);
			DataSource source = this.activity.createDataSource();
			this.activity.switchDataSource(source);
			TipType.markUsed(TipType.TIP_IMALIST_CLICK_SEACHER_ICON);
			// The event value records the old and new indexes, for example "0->2".
			this.activity.trackEvent(EventTracker.buildBundle("E_CHANGE_SEARCH_ENGINER", selectedIndex + "->" + which));
		}
		dialog.dismiss();
	}
}
