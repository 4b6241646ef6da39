/*
 * A filter used only for its side effect: while the task runs, each listed entry that
 * LocalBook.isMetaFile does not flag is deleted, and returning false keeps the listing empty.
 */
package com.garlarex.g526.android.app.cachecleaner;

import java.io.File;
import java.io.FileFilter;

import com.garlarex.g526.android.app.local.model.LocalBook;

final class CacheFileFilter implements FileFilter {
	final CacheClearTask task;
	CacheFileFilter(CacheClearTask task) {
		this.task = task;
	}
	public final boolean accept(File pathname) {
		if (task.running && !LocalBook.isMetaFile(pathname)) {
    		task.deleteFile(pathname);
    	}
		return false;
	}
}
