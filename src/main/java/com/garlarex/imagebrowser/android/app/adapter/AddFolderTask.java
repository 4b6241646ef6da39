/*
 * Appends a folder found by the background scan to the adapter's list and refreshes the view, run
 * later through the adapter's handler.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import com.garlarex.g526.android.app.local.model.LocalBook;

final class AddFolderTask implements Runnable {

	AddFolderTask(FolderAdapter adapter, LocalBook folder) {
		this.adapter = adapter;
		this.folder = folder;
	}

	@Override
	public final void run() {
		adapter.folders.add(folder);
		adapter.notifyDataSetChanged();
	}

	final FolderAdapter adapter;
	final LocalBook folder;
}
