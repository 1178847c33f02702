/*
 * A base for table descriptions. The constructor derives the table's content URI and MIME types
 * from the provider's authority and getTableName, and subclasses supply the SQL, the identifier
 * column and the upgrades.
 */
package com.calridex.lib.store.bean;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.calridex.lib.store.ADBProvider;

/**
 * One table of the database: its name, its SQL, and the URIs the provider serves it under.
 */
public abstract class TableInfo implements BaseColumns {

	public final Uri CONTENT_URI;
	public final String CONTENT_TYPE;
	public final String CONTENT_ITEM_TYPE;

	public TableInfo() {
		// This calls the subclass's getTableName during construction, before subclass fields are
		// set, so it must return a constant.
		CONTENT_URI = ADBProvider.BASE_CONTENT_URI.buildUpon().appendPath(getTableName()).build();
		CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ADBProvider.CONTENT_AUTHORITY + "." + getTableName();
		CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + ADBProvider.CONTENT_AUTHORITY + "." + getTableName();
	}

	public abstract String getTableName();

	public abstract String createTableSql();

	/**
	 * The column that names one row in an item URI (content://authority/table/value).
	 */
	public abstract String getIdentifier();

	public abstract void upgradeToVersion(SQLiteDatabase db, int version);

	public Uri buildIdentifierUri(ContentValues values) {
		// If the values lack the identifier column, the path segment becomes the text null.
		return CONTENT_URI.buildUpon().appendPath(String.valueOf(values.get(getIdentifier()))).build();
	}
}
