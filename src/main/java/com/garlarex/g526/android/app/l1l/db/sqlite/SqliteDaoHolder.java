/*
 * Holds the one EntityDao, created on first access when this class initializes.
 */
package com.garlarex.g526.android.app.l1l.db.sqlite;

final class SqliteDaoHolder {
	static EntityDao dao = new EntityDao(DatabaseHelper.openDatabase());
}
