package com.garlarex.g526.android.filecache;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Image file recognition and media library scanning.
 */
public final class FileUtils2 {

	/** A file with an image extension, or a cached image named by its cache key. */
	public static boolean isImageFile(File file) {
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName().toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp")
				|| name.matches("[hl]\\-[0-9a-z]{32}[0-9_\\.a-z]{6}");
	}

	public static void scanFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/** Scans the images of a folder into the media library. */
	public static void scanMedia(Context context, String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files != null) {
			for (File f : files) {
				if (isImageFile(f)) {
					scanFile(context, f.getAbsolutePath());
				}
			}
		}
	}
}
