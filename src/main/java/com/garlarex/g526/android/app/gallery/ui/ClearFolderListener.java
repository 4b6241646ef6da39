package com.garlarex.g526.android.app.gallery.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.garlarex.g526.android.app.cachecleaner.ClearTask;
import com.garlarex.g526.android.app.local.model.LocalBook;

/**
 * Runs a clear task on the folder: option 1 shallow, option 2 recursive.
 */
final class ClearFolderListener implements DialogInterface.OnClickListener {
	final FolderActions owner;
	final RadioButton opt1;
	final LocalBook book;
	final RadioButton opt2;

	ClearFolderListener(FolderActions owner, RadioButton opt1,
			LocalBook book, RadioButton opt2) {
		this.owner = owner;
		this.opt1 = opt1;
		this.book = book;
		this.opt2 = opt2;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		if (opt1.isChecked()) {
			ClearTask task = new ClearTask(owner.activity, new FolderChooserCallback(owner));
			task.addShallowPath(book.getPath());
			task.start();
		} else if (opt2.isChecked()) {
			ClearTask task = new ClearTask(owner.activity, new FolderChooserCallback(owner));
			task.addRecursivePath(book.getPath());
			task.start();
		}
	}
}
