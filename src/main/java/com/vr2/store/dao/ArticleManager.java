/*
 * Caches article lists in ArticleTable through a lazily created singleton DAO. Articles are stored
 * one row each, tagged with the type id they were fetched under and holding the whole entity as
 * Gson JSON. The readers filter on that fetch type id, sort by aid descending and rebuild entities
 * from the JSON column. Each reader logs and swallows exceptions and closes its cursor in finally.
 */
package com.vr2.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calridex.lib.store.DAO;
import com.google.gson.Gson;
import com.vr2.activity.item.ArticleListItem;
import com.vr2.protocol.entity.ArticleListEntity;
import com.vr2.store.bean.ArticleTable;

import java.util.ArrayList;
import java.util.List;

public class ArticleManager extends DAO<ArticleTable> {

    private static ArticleManager instance;

    private ArticleManager() {
    }

    public static ArticleManager getInstance() {
        if (instance == null) {
            instance = new ArticleManager();
        }
        return instance;
    }

	/**
	 * Returns how many rows insert reported as saved; a null context, a null list or an empty list
	 * gives 0.
	 */
	public int saveArticles(Context context, int gettypeid, List<ArticleListEntity> articles){
		int save_count = 0;
		if(context == null || articles == null || articles.size() <= 0) return save_count;
		Gson gson = new Gson();
		for(int i=0;i<articles.size();i++){
			ArticleListEntity article = articles.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put(ArticleTable.COLUMN_AID, article.id);
			contentValues.put(ArticleTable.COLUMN_GET_TYPEID, gettypeid);
			contentValues.put(ArticleTable.COLUMN_TYPEID, article.typeid);
			// The whole entity is stored as JSON so readers can rebuild it with
			// ArticleListEntity.toObject.
			contentValues.put(ArticleTable.COLUMN_CONTENT, gson.toJson(article));
			contentValues.put(ArticleTable.COLUMN_PUBDATE, article.pubdate);
			if(this.insert(context, ArticleTable.class, contentValues)){
				save_count += 1;
			}
		}
		return save_count;
	}

	/**
	 * Pages over the aid-descending rows by moving the cursor. For example, page 3 with pageCount
	 * 20 starts at row 40 and reads up to 20 rows; page 0 or below counts as page 1. An offset
	 * past the last row gives an empty list.
	 */
	public List<ArticleListItem> queryArticles(Context context, int gettypeid, int page, int pageCount){
		List<ArticleListItem> items = new ArrayList<ArticleListItem>();
		Cursor cursor = null;
		try{
			cursor = this.query(context, ArticleTable.class, null, "get_typeid=?", new String[]{String.valueOf(gettypeid)}, ArticleTable.COLUMN_AID + " desc");

			page = page <= 0 ? 1 : page;
			int offset = (page - 1)*pageCount;
			if(cursor != null && cursor.moveToPosition(offset)){
				int i = 0;
				do{
					String content = cursor.getString(cursor.getColumnIndex(ArticleTable.COLUMN_CONTENT));
					ArticleListEntity article = ArticleListEntity.toObject(content);
					ArticleListItem articleItem = ArticleListItem.convert(article);
					// The read flag comes from its own column because the stored JSON does not
					// carry it.
					articleItem.isRead = cursor.getInt(cursor.getColumnIndex(ArticleTable.COLUMN_ISREAD));
					items.add(articleItem);
					i ++;
				}while(cursor.moveToNext() && i < pageCount);
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

	/**
	 * Returns the largest aid cached for the fetch type, or 0 when there is none or the query
	 * fails.
	 */
	public long getLoadingArticleId(Context context, long gettypeid){
		long article_id = 0;
		Cursor cursor = null;
		try {
			cursor = this.query(context, ArticleTable.class, null, "get_typeid=?", new String[]{String.valueOf(gettypeid)}, ArticleTable.COLUMN_AID + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				article_id = cursor.getLong(cursor.getColumnIndex(ArticleTable.COLUMN_AID));
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return article_id;
	}

	/**
	 * Returns the title of the cached article with the largest aid for the fetch type, or "" when
	 * there is none.
	 */
	public String getExitArticleTitle(Context context, long gettypeid){
		String article_title = "";
		Cursor cursor = null;
		try {
			cursor = this.query(context, ArticleTable.class, null, "get_typeid=?", new String[]{String.valueOf(gettypeid)}, ArticleTable.COLUMN_AID + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				String content = cursor.getString(cursor.getColumnIndex(ArticleTable.COLUMN_CONTENT));
				ArticleListEntity article = ArticleListEntity.toObject(content);
				article_title = article.title;
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return article_title;
	}

}
