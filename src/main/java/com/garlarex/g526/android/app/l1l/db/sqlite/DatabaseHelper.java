/*
 * Opens the image database file lazily, once. When the file did not exist before, it runs a setup
 * SQL script from a raw resource on it. getDao exposes the single entity DAO built on that
 * connection, and close shuts whichever connections are held.
 */
package com.garlarex.g526.android.app.l1l.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.logging.Log;

public class DatabaseHelper {
	private static SQLiteOpenHelper openHelper;

	static Log logger = new ClassLogger(DatabaseHelper.class);

	public static EntityDao getDao() {
		return SqliteDaoHolder.dao;
	}

	/**
	 * Splits the script on every semicolon and runs each non-blank piece, so statements must not
	 * contain a semicolon inside literals; e.g. "A; ;B" runs "A;" and "B;".
	 */
	private static void executeScript(SQLiteDatabase db, String sqlScript) {
		String items[] = sqlScript.split(";");

		for (int i = 0; i < items.length; i++) {
			String sql = items[i].trim();
			if (sql.length() > 0) db.execSQL(sql + ";");
		}
	}

	private static SQLiteDatabase database = null;

	/**
	 * 创建数据库连接
	 */
	static SQLiteDatabase openDatabase() {
		if (database == null) {
			ImageCache.getInstance();
			File dbFile = new File(ImageCache.getAppRootPath() + "/l1l_img.sdb");
			
			// Checked before opening because openOrCreateDatabase creates the file, after which
			// the script would never run.
			boolean isNewCreate = !dbFile.exists();

			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			
			if (isNewCreate) {
				Context context = AppSettings.application;
				logger.info("初始创建数据库");
				// 执行初始化SQL脚本（raw 资源）
				InputStream is = context.getResources().openRawResource(2131099648);
				String sql = FileUtils.readString(is);
				if (sql != null) {
					executeScript(db, sql);
				}
			}
			database = db;
		}
		return database;
	}

	public static void close() {
		if (openHelper != null) {
			logger.info("Close database: l1l.db");
			openHelper.close();
		}
		if (database != null) {
			logger.info("Close external img database: " + database.getPath());
			database.close();
		}
	}
}
