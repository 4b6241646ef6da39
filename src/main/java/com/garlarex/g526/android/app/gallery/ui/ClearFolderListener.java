/*
 * Handles the confirm button of the folder clear dialog. It checks which of two radio buttons is
 * selected and starts a clear task on the book's path, either shallow or recursive. The task gets
 * a callback that reloads the folder list when it finishes.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.garlarex.g526.android.app.cachecleaner.ClearTask;
import com.garlarex.g526.android.app.local.model.LocalBook;

/**
 * Runs a shallow or a recursive clear task on the folder, as the checked option says.
 */
final class ClearFolderListener implements DialogInterface.OnClickListener {
	final FolderActions owner;
	final RadioButton shallowOption;
	final LocalBook book;
	final RadioButton recursiveOption;

	ClearFolderListener(FolderActions owner, RadioButton shallowOption,
			LocalBook book, RadioButton recursiveOption) {
		this.owner = owner;
		this.shallowOption = shallowOption;
		this.book = book;
		this.recursiveOption = recursiveOption;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The shallow option is tested first, so if both read as checked, only the shallow clear
		// runs. If neither is checked, no task starts.
		if (shallowOption.isChecked()) {
			ClearTask task = new ClearTask(owner.activity, new FolderChooserCallback(owner));
			task.addShallowPath(book.getPath());
			task.start();
		} else if (recursiveOption.isChecked()) {
			ClearTask task = new ClearTask(owner.activity, new FolderChooserCallback(owner));
			task.addRecursivePath(book.getPath());
			task.start();
		}
	}
}
