/*
 * Confirm handler that removes the given folder from the shared folder manager and then has the
 * activity refresh its selection.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.content.DialogInterface;

import com.garlarex.g526.android.app.local.model.LocalBook;

final class DiscardFolderListener implements DialogInterface.OnClickListener {
	final FolderActions owner;
	final LocalBook book;

	DiscardFolderListener(FolderActions owner, LocalBook book) {
		this.owner = owner;
		this.book = book;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.store.removeFolder(book);
		owner.activity.onSelect();
	}
}
