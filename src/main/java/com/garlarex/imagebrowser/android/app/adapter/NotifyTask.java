/*
 * Refreshes the adapter's list view when run through its handler.
 */
package com.garlarex.imagebrowser.android.app.adapter;

final class NotifyTask implements Runnable {
	NotifyTask(FolderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.notifyDataSetChanged();
	}

	final FolderAdapter adapter;
}
