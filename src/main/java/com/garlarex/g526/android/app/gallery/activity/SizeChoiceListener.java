/*
 * Single-choice dialog handler for image size. A new choice is logged and tracked, saved in
 * AppSettings and shown in the title, then applied to the data source as the "size" parameter
 * before the source is reset and its listeners are notified.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.tip.TipType;

final class SizeChoiceListener implements DialogInterface.OnClickListener {
	final ImageListActivity activity;
	final int selectedIndex;
	final String[] sizeValues;
	final String[] sizeLabels;

	SizeChoiceListener(ImageListActivity activity, int selectedIndex, String[] sizeValues, String[] sizeLabels) {
		this.activity = activity;
		this.selectedIndex = selectedIndex;
		this.sizeValues = sizeValues;
		this.sizeLabels = sizeLabels;
	}

	@Override
	public final void onClick(
		DialogInterface dialog,
		int which
	) {
		// Picking the entry that is already selected only dismisses the dialog.
		if (which != this.selectedIndex) {
			String size = this.sizeValues[which];
			this.activity.log.info("Change size: " + size);
			this.activity.trackEvent(EventTracker.buildBundle("E_CHANGE_SEARCH_SIZE",
				this.selectedIndex + "->" + which));
			AppSettings.setSearchImgSize(size);
			String label = this.sizeLabels[which];
			String title = this.activity.titleView.getText().toString();
			// Any old label in parentheses is cut off first, so the title "Cats(Large)" with the
			// label "Medium" becomes "Cats(Medium)"; a "(" at index 0 is not cut.
			int i = title.indexOf("(");
			if (i > 0) {
				title = title.substring(0, i);
			}
			if (label != null) {
				title = title + "(" + label + ")";
			}
			this.activity.setTitlePrefix(title);
			this.activity.dataSource.getParams().withParam("size", size);
			this.activity.dataSource.reset();
			this.activity.dataSource.notifyListener();
			TipType.markUsed(TipType.TIP_IMALIST_CLICK_SEACHER_TITLE);
		}
		dialog.dismiss();
	}
}
