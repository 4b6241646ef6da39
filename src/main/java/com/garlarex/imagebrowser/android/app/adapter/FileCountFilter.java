/*
 * Counts one folder's entries during the adapter's scan. It also records the first, third and
 * fifth image paths as the folder's tags and asks for a list refresh after every batchSize images.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import com.garlarex.g526.android.app.local.model.LocalBook;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.io.FileFilter;

final class FileCountFilter implements FileFilter {
	FileCountFilter(FolderAdapter adapter, LocalBook book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public final boolean accept(File file) {
		// Every entry counts here, image or not; run stores the total per path for the temp-file
		// check.
		adapter.scannedCount++;

		if (FileUtils.isImageFile(file)) {
			int c = book.incrementPageCount();
			if (c == 1 || c == 3 || c == 5) {
				book.addTag(file.getAbsolutePath());
			}

			// With batchSize 30, a refresh is posted at the 30th, 60th, 90th image and so on.
			if (c % adapter.batchSize == 0) {
				adapter.notifyChanged();
			}
		} else {
			return false;
		}
		return true;
	}

	final FolderAdapter adapter;
	final LocalBook book;
}
