/*
 * Defines the request_cache table for the provider: an autoincrement id, the request's url key, a
 * source_type text and a timestamp.
 */
package com.calridex.lib.store.bean;

import android.database.sqlite.SQLiteDatabase;

/**
 * 请求缓存记录: one row per request key, with the cache file path and the time it was saved.
 */
public class RequestCacheTable extends TableInfo {
	public static final String TABLE_REQUEST_CACHE = "request_cache";

	public static final String COLUMN_URL_KEY = "url_key";
	public static final String COLUMN_SOURCE_TYPE = "source_type";
	public static final String COLUMN_TIMESTAMP = "timestamp";

	@Override
	public String getTableName() {
		return TABLE_REQUEST_CACHE;
	}

	@Override
	public String createTableSql() {
		// UNIQUE on url_key allows only one row per key, so inserting an existing key fails.
		return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_URL_KEY + " TEXT,"
				+ COLUMN_SOURCE_TYPE + " TEXT," + COLUMN_TIMESTAMP + " LONG, UNIQUE ("
				+ COLUMN_URL_KEY + "))";
	}

	@Override
	public String getIdentifier() {
		return COLUMN_URL_KEY;
	}

	/**
	 * No migration steps; the table stays as first created.
	 */
	@Override
	public void upgradeToVersion(SQLiteDatabase db, int version) {
	}
}
