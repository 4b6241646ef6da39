/*
 * Click handler that closes the folder chooser by finishing its activity, without setting any
 * result for the caller.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.view.View;

final class FolderChooserCancelListener implements View.OnClickListener {
	final FolderChooserActivity activity;

	FolderChooserCancelListener(FolderChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
