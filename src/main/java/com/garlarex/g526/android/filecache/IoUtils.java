/*
 * Release helpers for parsers, cursors, streams and bitmaps that skip null. All except closeParser
 * log any exception instead of throwing, so they can sit in finally blocks without hiding an
 * earlier error.
 */
package com.garlarex.g526.android.filecache;

import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.garlarex.g526.android.common.ClassLogger;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;

public class IoUtils {
	static Log log = new ClassLogger(IoUtils.class);
	public static void closeParser(XmlResourceParser parser) {
		if (parser != null)
			parser.close();
	}
	public static void closeCursor(Cursor cursor) {
		// Checking isClosed first lets a cursor already closed elsewhere pass quietly.
		try {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
			log.error("" + e, e);
		}
	}
	public static void recycleDrawable(Drawable drawable) {
		// Only a BitmapDrawable's bitmap is recycled; other drawables are left alone, and the
		// drawable must not be drawn afterwards.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				try {
					bitmap.recycle();
				} catch (Exception e) {
					log.error("" + e, e);
				}
			}
		}
	}
	public static void closeStream(Closeable localStream) {
		if (localStream != null) {
			try {
				localStream.close();
			} catch (Exception e) {
				log.error("" + e, e);
			}
		}
	}
	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				log.error("" + e, e);
			}
		}
	}
	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				log.error("" + e, e);
			}
		}
	}
}
