/*
 * While the task runs, deletes each listed entry that is not a meta file through
 * ClearTask.deleteFile; returning false leaves the listing empty.
 */
package com.garlarex.g526.android.app.cachecleaner;

import java.io.File;
import java.io.FileFilter;

import com.garlarex.g526.android.app.local.model.LocalBook;

final class ClearFilter implements FileFilter {
	final ClearTask task;
	ClearFilter(ClearTask task) {
		this.task = task;
	}
	public final boolean accept(File pathname) {
		if (task.running && !LocalBook.isMetaFile(pathname)) {
    		task.deleteFile(pathname);
    	}
		return false;
	}
}
