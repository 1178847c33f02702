/*
 * Describes the cached article table: its name, the SQL that creates it and aid as the identifying
 * column. Each row holds the article's server id, the type id it was fetched under, its own type
 * id, its full JSON content, its publish date and a read flag.
 */
package com.vr2.store.bean;

import android.database.sqlite.SQLiteDatabase;

import com.calridex.lib.store.bean.TableInfo;

public class ArticleTable extends TableInfo {
    public static final String TABLE_ARTICLE = "article";

	public static final String COLUMN_AID = "aid";
	public static final String COLUMN_GET_TYPEID = "get_typeid";
	public static final String COLUMN_TYPEID = "typeid";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_PUBDATE = "pubdate";
	public static final String COLUMN_ISREAD = "isread";
    
    @Override
    public String getTableName() {
        return TABLE_ARTICLE;
    }

	@Override
	public String createTableSql() {
		StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS ").append(this.getTableName()).append("(");
		sqlBuffer.append(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
		sqlBuffer.append(COLUMN_AID + " LONG,");
		sqlBuffer.append(COLUMN_GET_TYPEID + " LONG,");
		sqlBuffer.append(COLUMN_TYPEID + " LONG,");
		sqlBuffer.append(COLUMN_CONTENT + " TEXT,");
		sqlBuffer.append(COLUMN_PUBDATE + " LONG,");
		// New rows start with isread 0; saveArticles does not set it, and queryArticles copies it
		// into each item's isRead.
		sqlBuffer.append(COLUMN_ISREAD + " INTEGER default 0,");
        // UNIQUE on aid stops two rows from sharing an article id, matching the column that
        // getIdentifier returns.
        sqlBuffer.append(" UNIQUE (").append(COLUMN_AID).append(")").append(")");
		return sqlBuffer.toString();
	}

	@Override
	public String getIdentifier(){
		return COLUMN_AID;
	}

	@Override
	public void upgradeToVersion(SQLiteDatabase db, int version) {
	}
}
