/*
 * When the local storage list adapter reports a change, passes its item count and its total file
 * count to the activity's updateStatus.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.database.DataSetObserver;

final class LocalstorageDataObserver extends DataSetObserver {
	final TabLocalstorageActivity activity;

	LocalstorageDataObserver(TabLocalstorageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		int folderCount = this.activity.listAdapter.getCount();
		int imageCount = this.activity.listAdapter.getTotalFileCount();
		this.activity.updateStatus(folderCount, imageCount);
	}
}
