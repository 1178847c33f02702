/*
 * Runs CRUD operations against a registered table through the content resolver, which routes them
 * to ADBProvider. The table class passed in is resolved to its registered TableInfo, whose
 * CONTENT_URI addresses the table. The write methods catch any exception and report failure as
 * false.
 */
package com.calridex.lib.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calridex.lib.app.AbsApplication;
import com.calridex.lib.store.bean.TableInfo;

/**
 * 本地存储增删改查
 */
public abstract class DAO<T extends TableInfo> {
    /**
     * Goes through the helper's registry, so an unknown class is instantiated and registered on
     * first use.
     */
    public TableInfo getTableInfo(Class clazz) {
        return AbsApplication.getInstance().getADBHelper().getTableInfo(clazz);
    }

    public final Cursor query(Context context, Class<T> clazz, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor comes straight from the resolver and is not caught or checked here.
        Cursor cursor = context.getContentResolver().query(getTableInfo(clazz).CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        return cursor;
    }

    public final boolean update(Context context, Class<T> clazz, ContentValues values, String where, String[] selectionArgs) {
        try {
            context.getContentResolver().update(getTableInfo(clazz).CONTENT_URI, values, where, selectionArgs);
            // True only means no exception was thrown. An update that matched zero rows still
            // returns true because the count is ignored.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean delete(Context context, Class<T> clazz, String where, String[] selectionArgs) {
        try {
            context.getContentResolver().delete(getTableInfo(clazz).CONTENT_URI, where, selectionArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Insert targets the collection URI. The identifier URI the provider returns is discarded.
     */
    public final boolean insert(Context context, Class<T> clazz, ContentValues values) {
        try {
            context.getContentResolver().insert(getTableInfo(clazz).CONTENT_URI, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
