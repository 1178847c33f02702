/*
 * Describes the article type (channel) table: its name, the SQL that creates it and tid as the
 * identifying column. Each row holds a type id, its display name and a hidden flag.
 */
package com.vr2.store.bean;

import android.database.sqlite.SQLiteDatabase;

import com.calridex.lib.store.bean.TableInfo;

public class ArticleTypeTable extends TableInfo {
    public static final String TABLE_ARTICLETYPE = "article_type";

	public static final String COLUMN_TID = "tid";
	public static final String COLUMN_TYPE_NAME = "type_name";
	public static final String COLUMN_IS_HIDDEN = "is_hidden";
    
    @Override
    public String getTableName() {
        return TABLE_ARTICLETYPE;
    }

	@Override
	public String createTableSql() {
		StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS ").append(this.getTableName()).append("(");
		sqlBuffer.append(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
		sqlBuffer.append(COLUMN_TID + " LONG,");
		sqlBuffer.append(COLUMN_TYPE_NAME + " TEXT,");
		// is_hidden defaults to 0 when an insert omits it; queryArticleTypes lists only rows where
		// it is 0.
		sqlBuffer.append(COLUMN_IS_HIDDEN + " INTEGER default 0,");
        // UNIQUE on tid allows at most one row per type id.
        sqlBuffer.append(" UNIQUE (").append(COLUMN_TID).append(")").append(")");
		return sqlBuffer.toString();
	}

	@Override
	public String getIdentifier(){
		return COLUMN_TID;
	}

	@Override
	public void upgradeToVersion(SQLiteDatabase db, int version) {
	}
}
