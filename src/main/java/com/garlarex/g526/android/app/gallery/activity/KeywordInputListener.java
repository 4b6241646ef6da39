/*
 * Dialog handler that applies a typed search keyword to the image list. It sets the title, resets
 * the data source, stores the keyword as extra "KEY_TITLE_VALUE" and query parameter "q", notifies
 * listeners and marks the keyword tip as used.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garlarex.g526.android.app.l1l.tip.TipType;

final class KeywordInputListener implements DialogInterface.OnClickListener {
	final ImageListActivity activity;
	final EditText editText;

	KeywordInputListener(ImageListActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(
		DialogInterface dialog,
		int which
	) {
		// Null text becomes empty and the input is trimmed, so a blank or whitespace-only entry
		// changes nothing.
		String keyword = (this.editText.getText() == null) ? "" : this.editText.getText().toString().trim();
		if (keyword.length() > 0) {
			this.activity.log.info("Change keyword: " + keyword);
			this.activity.setTitle(keyword);
			this.activity.dataSource.reset();
			this.activity.dataSource.putExtra("KEY_TITLE_VALUE", keyword);
			this.activity.dataSource.getParams().withParam("q", keyword);
			this.activity.dataSource.notifyListener();
			TipType.markUsed(TipType.TIP_IMALIST_CLICK_SEACHER_KEYWORD);
		}
	}
}
