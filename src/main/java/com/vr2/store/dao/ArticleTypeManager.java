/*
 * Stores article types (channels) in ArticleTypeTable through a lazily created singleton DAO.
 * saveArticleTypes writes entities from the server, queryArticleTypes turns the visible rows into
 * ChannelItems in tid order, and queryArticleType looks up one type's name. Each query logs and
 * swallows exceptions and closes its cursor in finally.
 */
package com.vr2.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calridex.lib.store.DAO;
import com.vr2.activity.item.ChannelItem;
import com.vr2.protocol.entity.ArticleTypeEntity;
import com.vr2.store.bean.ArticleTypeTable;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypeManager extends DAO<ArticleTypeTable> {

    private static ArticleTypeManager instance;

    private ArticleTypeManager() {
    }

    public static ArticleTypeManager getInstance() {
        if (instance == null) {
            instance = new ArticleTypeManager();
        }
        return instance;
    }

	/**
	 * Returns the type_name of the row whose tid matches, or "" when there is no match or the
	 * query fails.
	 */
	public String queryArticleType(Context context, long tid){
		String type_name = "";
		Cursor cursor = null;
		try{
			cursor = this.query(context, ArticleTypeTable.class, null, "tid=?", new String[]{String.valueOf(tid)}, ArticleTypeTable.COLUMN_TID + " desc");
			if(cursor != null && cursor.moveToFirst()){
				type_name = cursor.getString(cursor.getColumnIndex(ArticleTypeTable.COLUMN_TYPE_NAME));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return type_name;
	}

	public List<ChannelItem> queryArticleTypes(Context context){
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = null;
		try{
			// Rows with is_hidden other than 0 are left out, and ascending tid fixes the channel
			// order.
			cursor = this.query(context, ArticleTypeTable.class, null, "is_hidden=0", new String[]{}, ArticleTypeTable.COLUMN_TID + " asc");
            if(cursor != null && cursor.moveToFirst()){
            do{
                int type = cursor.getInt(cursor.getColumnIndex(ArticleTypeTable.COLUMN_TID));
                String title = cursor.getString(cursor.getColumnIndex(ArticleTypeTable.COLUMN_TYPE_NAME));
                ChannelItem item = new ChannelItem(type, title);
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

	/**
	 * Inserts one row per entity and ignores whether each insert succeeds. A null context, a null
	 * list or an empty list writes nothing.
	 */
	public void saveArticleTypes(Context context,List<ArticleTypeEntity> articleTypes){
		if(context == null || articleTypes == null || articleTypes.size() <= 0) return;
		for(int i=0;i<articleTypes.size();i++){
			ArticleTypeEntity articleType = articleTypes.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put(ArticleTypeTable.COLUMN_TID, articleType.id);
			contentValues.put(ArticleTypeTable.COLUMN_TYPE_NAME, articleType.typename);
			// The entity's own hidden value is written, so the column default of 0 does not apply
			// here.
			contentValues.put(ArticleTypeTable.COLUMN_IS_HIDDEN, articleType.ishidden);
			this.insert(context, ArticleTypeTable.class, contentValues);
		}
	}
}
