/*
 * Turns a picked URI into a file path. A file URI gives its path directly; any other URI is
 * queried through the content resolver for the media DATA column. When that query gives no row,
 * the URI's own path is returned, and a null URI gives null.
 */
package com.garlarex.g526.android.common.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garlarex.g526.android.filecache.IoUtils;

/**
 * The file path behind a picked content or file URI.
 */
public final class UriPathHelper {

	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			// Runs on every exit, including the early return with the found path.
			IoUtils.closeCursor(cursor);
		}
		return uri.getPath();
	}
}
