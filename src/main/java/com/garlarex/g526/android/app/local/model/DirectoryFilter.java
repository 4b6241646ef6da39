/*
 * Directory-only FileFilter that FolderManager passes to File.listFiles when scanning for
 * subfolders.
 */
package com.garlarex.g526.android.app.local.model;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
	final FolderManager outer;

	DirectoryFilter(FolderManager outer) {
		super();
		this.outer = outer;
	}

	public boolean accept(File pathname) {
		return pathname.isDirectory();
	}

}
