/*
 * Dialog click handler that restores the settings activity's defaults only when the positive
 * button is pressed; any other button does nothing.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AppSettingActivity settingsActivity;

	ConfirmClickListener(AppSettingActivity activity) {
		this.settingsActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) { // 确定
			AppSettingActivity.restoreDefaults(settingsActivity);
		}
	}
}
