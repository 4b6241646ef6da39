/*
 * Renames a folder from the dialog's text field. The trimmed text becomes the book title, the
 * folder manager saves to XML and the activity refreshes. Blank or whitespace-only input changes
 * nothing.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garlarex.g526.android.app.local.model.LocalBook;

final class RenameFolderListener implements DialogInterface.OnClickListener {
	final FolderActions owner;
	final EditText input;
	final LocalBook book;

	RenameFolderListener(FolderActions owner, EditText input, LocalBook book) {
		this.owner = owner;
		this.input = input;
		this.book = book;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String title;
		if (input.getText() == null) {
			title = "";
		} else {
			title = input.getText().toString().trim();
		}
		if (title.length() > 0) {
			book.setTitle(title);
			owner.store.saveToXml();
			owner.activity.onSelect();
		}
	}
}
