/*
 * Deletes every listed entry, meta files included; returning true keeps each entry in the returned
 * array, which the caller ignores.
 */
package com.garlarex.g526.android.app.cachecleaner;

import java.io.File;
import java.io.FileFilter;

final class DeleteAllFilter implements FileFilter {
	final ClearTask task;
	DeleteAllFilter(ClearTask task) {
		this.task = task;
	}
	public final boolean accept(File pathname) {
		task.deleteFile(pathname);
		return true;
	}
}
