/*
 * Dialog button handler for the settings screen: the positive button clears temporary files
 * through AppSettingActivity.clearTempFiles, and any other button does nothing.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;

final class AppSettingConfirmListener implements DialogInterface.OnClickListener {
	final AppSettingActivity activity;

	AppSettingConfirmListener(AppSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(
		DialogInterface dialog,
		int which
	) {
		switch (which) {
			// positive button
			case -1:
				AppSettingActivity.clearTempFiles(activity);
				return;
			default:
				return;
		}
	}
}
