/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;

final class SimilarImageDismissListener implements DialogInterface.OnClickListener {
	final SimilarImageListActivity activity;

	SimilarImageDismissListener(SimilarImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(
		DialogInterface dialog,
		int which
	) {
		dialog.dismiss();
	}
}
