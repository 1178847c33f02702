/*
 * Keeps search history in ArticleSearchTable through a lazily created singleton DAO.
 * saveArticleSearch adds a text only when no row already holds it, and queryArticleSearch reads up
 * to ten rows back as SearchItems. Both swallow query exceptions and close their cursors.
 */
package com.vr2.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calridex.lib.store.DAO;
import com.vr2.activity.item.SearchItem;
import com.vr2.store.bean.ArticleSearchTable;

import java.util.ArrayList;
import java.util.List;

public class ArticleSearchManager extends DAO<ArticleSearchTable> {

    private static ArticleSearchManager instance;

    private ArticleSearchManager() {
    }

    public static ArticleSearchManager getInstance() {
        if (instance == null) {
            instance = new ArticleSearchManager();
        }
        return instance;
    }

	public List<SearchItem> queryArticleSearch(Context context){
		List<SearchItem> list = new ArrayList<SearchItem>();
		Cursor cursor = null;
		try{
			// The row limit rides in the order clause: "id asc LIMIT 10" caps the result at ten
			// rows.
			cursor = this.query(context, ArticleSearchTable.class, null, null, new String[]{}, ArticleSearchTable.COLUMN_ID + " asc LIMIT 10");
			if(cursor != null && cursor.moveToFirst()){
			do{
				int id = cursor.getInt(cursor.getColumnIndex(ArticleSearchTable.COLUMN_ID));
				String text = cursor.getString(cursor.getColumnIndex(ArticleSearchTable.COLUMN_TEXT));
				SearchItem item = new SearchItem(id, text);
				list.add(item);
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}

	public void saveArticleSearch(Context context, String text){
		// An empty text is not stored.
		if(context == null || text.length() == 0) return;
		Cursor cursor = null;
		try {
			// Looks for a row with exactly this text; if one exists, the method returns without
			// inserting, and finally still closes the cursor.
			cursor = this.query(context, ArticleSearchTable.class, null, "text=?", new String[]{String.valueOf(text)}, ArticleSearchTable.COLUMN_ID + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				return;
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// If the lookup throws, the exception is logged and the text is still inserted.
		ContentValues contentValues = new ContentValues();
		contentValues.put(ArticleSearchTable.COLUMN_TEXT, text);
		this.insert(context, ArticleSearchTable.class, contentValues);
	}
}
