/*
 * Clear task callback that asks the owning activity to reload its folder list once clearing ends,
 * so the new contents show.
 */
package com.garlarex.g526.android.app.gallery.ui;

import com.garlarex.g526.android.app.cachecleaner.ClearCallback;

final class FolderChooserCallback implements ClearCallback {
	final FolderActions owner;
	
	FolderChooserCallback(FolderActions owner) {
		this.owner = owner;
	}

	@Override
	public final void onFinished() {
		owner.activity.reloadList();
	}
}
