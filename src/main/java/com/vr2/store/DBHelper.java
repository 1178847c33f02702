/*
 * Names the app's SQLite database file and schema version and registers the article, article type
 * and search history table descriptions with the ADBHelper base.
 */
package com.vr2.store;

import android.content.Context;

import com.calridex.lib.store.ADBHelper;
import com.vr2.store.bean.ArticleSearchTable;
import com.vr2.store.bean.ArticleTable;
import com.vr2.store.bean.ArticleTypeTable;

public class DBHelper extends ADBHelper {
	private static final String DATABASE_NAME = "com_vr2.db";

	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION);
	}

	@Override
	protected void buildSubTables() {
		addTableInfo(ArticleTable.class);
		addTableInfo(ArticleTypeTable.class);
		addTableInfo(ArticleSearchTable.class);
	}
}
