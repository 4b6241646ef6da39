/*
 * When its dialog is cancelled, for example with the back button, calls the thumbnail activity's
 * dismissProgress.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;

final class ThumbCancelListener implements DialogInterface.OnCancelListener {
	final TabThumbActivity activity;

	ThumbCancelListener(TabThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.dismissProgress();
	}
}
