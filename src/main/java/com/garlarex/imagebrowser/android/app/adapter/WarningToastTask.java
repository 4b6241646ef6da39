/*
 * Shows a short toast with the given message on the adapter's activity, run through the adapter's
 * handler rather than the scan thread.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.widget.Toast;

import com.garlarex.imagebrowser.android.app.main.ToastHelper;

final class WarningToastTask implements Runnable {

	WarningToastTask(FolderAdapter adapter, String message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void run() {
		ToastHelper.showToast(adapter.activity, message, Toast.LENGTH_SHORT);
	}

	final FolderAdapter adapter;
	final String message;
}
