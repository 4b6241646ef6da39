/*
 * While the task runs, deletes thumbnails whose names start with l-, and any other thumbnail with
 * no same-named file in the task's folders. Returning false keeps the listing empty.
 */
package com.garlarex.g526.android.app.cachecleaner;

import java.io.File;
import java.io.FileFilter;

final class ThumbFilter implements FileFilter {
	final CacheClearTask task;
	ThumbFilter(CacheClearTask task) {
		this.task = task;
	}
	
	public final boolean accept(File pathname) {
		if (task.running) {
			if (pathname.getName().startsWith("l-")) {
				task.deleteFile(pathname);
			} else if (!task.existsInStorage(pathname.getName())) {
				task.deleteFile(pathname);
			}
    	}
		return false;
	}
}
