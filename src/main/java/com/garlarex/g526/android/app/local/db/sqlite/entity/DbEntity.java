/*
 * Contract for table entities: names the primary-key column and table.
 */
package com.garlarex.g526.android.app.local.db.sqlite.entity;

/**
 * database table entity
 * 
 */
public interface DbEntity {

	public String getPrimaryKey();

	public String getTableName();
}
