/*
 * Dialog handler that takes the name entered for an image, adds it to AppConfig.altStore and
 * starts a similar-image search for that item under the name.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.g526.android.app.l1l.model.ImageItem;

final class RenameListener implements DialogInterface.OnClickListener {
	final ImageListActivity activity;
	final EditText editText;
	final ImageItem item;

	RenameListener(ImageListActivity activity, EditText editText, ImageItem item) {
		this.activity = activity;
		this.editText = editText;
		this.item = item;
	}

	@Override
	public final void onClick(
		DialogInterface dialog,
		int which
	) {
		String name = this.editText.getText().toString().trim();
		// Whitespace-only input trims to empty and is ignored, so nothing is stored or searched.
		if (name.length() > 0) {
			AppConfig.altStore.addItem(name);
			this.activity.searchSimilar(this.item, name);
		}
	}
}
