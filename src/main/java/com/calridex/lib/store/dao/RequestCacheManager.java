/*
 * A lazily created singleton that looks up request_cache rows by url key through the generic DAO
 * query, update and insert, all scoped to RequestCacheTable.
 */
package com.calridex.lib.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calridex.lib.store.DAO;
import com.calridex.lib.store.bean.RequestCacheTable;

/**
 * 请求缓存记录的增删改查
 */
public class RequestCacheManager extends DAO<RequestCacheTable> {

	private static RequestCacheManager instance;

	private RequestCacheManager() {
	}

	public static synchronized RequestCacheManager getInstance() {
		if (instance == null) {
			instance = new RequestCacheManager();
		}
		return instance;
	}

	public Cursor queryByKey(Context context, String urlKey) {
		// Selects all columns of the row whose url_key matches, with the key bound as an argument
		// rather than spliced into the SQL; the caller closes the cursor.
		return query(context, RequestCacheTable.class, null, RequestCacheTable.COLUMN_URL_KEY + "=?",
				new String[] { urlKey }, null);
	}

	public boolean updateByKey(Context context, String urlKey, ContentValues values) {
		// The key is bound the same way; the boolean is whatever DAO.update reports.
		return update(context, RequestCacheTable.class, values, RequestCacheTable.COLUMN_URL_KEY + "=?",
				new String[] { urlKey });
	}

	public boolean insert(Context context, ContentValues values) {
		return insert(context, RequestCacheTable.class, values);
	}
}
