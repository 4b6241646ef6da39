/*
 * Click handler that returns the chooser's current folder to the caller as the "path" extra with
 * result code 2, then finishes the activity.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlarex.imagebrowser.android.app.main.ToastHelper;

final class FolderChooserConfirmListener implements View.OnClickListener {
	final FolderChooserActivity activity;

	FolderChooserConfirmListener(FolderChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only the exact path "/" is refused: a short toast is shown and the chooser stays open,
		// while any other folder is returned.
		if ("/".equals(this.activity.currentFolder)) {
			ToastHelper.showToast(this.activity, "不能选择根目录作为图片目录!", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("path", this.activity.currentFolder);
		this.activity.setResult(2, intent);
		this.activity.finish();
	}
}
