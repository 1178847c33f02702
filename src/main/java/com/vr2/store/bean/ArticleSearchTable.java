/*
 * Describes the search history table: its name, the SQL that creates it with an id and a text
 * column, and id as the column that identifies a row.
 */
package com.vr2.store.bean;

import android.database.sqlite.SQLiteDatabase;

import com.calridex.lib.store.bean.TableInfo;

public class ArticleSearchTable extends TableInfo {
    public static final String TABLE_ARTICLESEARCH = "article_search";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TEXT = "text";
    
    @Override
    public String getTableName() {
        return TABLE_ARTICLESEARCH;
    }

	@Override
	public String createTableSql() {
		StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS ").append(this.getTableName()).append("(");
		sqlBuffer.append(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
		sqlBuffer.append(COLUMN_ID + " LONG,");
		sqlBuffer.append(COLUMN_TEXT + " TEXT,");
        // Closes the column list with a UNIQUE constraint on id, so no two rows may hold the same
        // non-null id.
        sqlBuffer.append(" UNIQUE (").append(COLUMN_ID).append(")").append(")");
		return sqlBuffer.toString();
	}

	@Override
	public String getIdentifier(){
		return COLUMN_ID;
	}

	@Override
	public void upgradeToVersion(SQLiteDatabase db, int version) {
	}
}
