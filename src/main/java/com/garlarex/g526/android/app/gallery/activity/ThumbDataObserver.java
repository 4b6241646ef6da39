/*
 * Calls the thumbnail activity's dismissProgress whenever the observed data set reports a change.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.database.DataSetObserver;

final class ThumbDataObserver extends DataSetObserver {
	final TabThumbActivity activity;

	ThumbDataObserver(TabThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		this.activity.dismissProgress();
	}
}
