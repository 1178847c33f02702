/*
 * Exposes the tables registered in the helper through one content authority. Each table gets a
 * collection URI and an item URI. Setup is lazy: the first operation fetches the helper from the
 * application and builds the URI matcher and the code-to-table map. It then turns each URI into a
 * SelectionBuilder bound to the table and, for item URIs, the row id. Every write notifies
 * observers of the URI it was given.
 */
package com.calridex.lib.store;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.calridex.lib.app.AbsApplication;
import com.calridex.lib.store.bean.TableInfo;
import com.calridex.lib.store.utils.SelectionBuilder;

/**
 * 数据库操作
 */
public abstract class ADBProvider extends ContentProvider {
    public static final String CONTENT_AUTHORITY = "com.vr2.db";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table at index i gets code (i+1)*100 for its collection URI and (i+1)*100+1 for its item
     * URI. For example, index 2 gives 300 and 301.
     */
    private static final int DIVISOR = 100;

    protected final SparseArray<TableInfo> tableMap = new SparseArray<TableInfo>();
    protected final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    protected ADBHelper dbHelper;

    @Override
    public boolean onCreate() {
        // No setup happens here. initDBHelper runs at the start of each operation instead.
        return true;
    }

    /**
     * Synchronized so concurrent first calls build the matcher only once. The null check makes
     * later calls return at once.
     */
    private synchronized void initDBHelper() {
        if (dbHelper == null) {
            dbHelper = AbsApplication.getInstance().getADBHelper();
            Object[] tableInfos = dbHelper.getTableInfos();
            for (int i = 0; i < tableInfos.length; i++) {
                int matchCode = (i + 1) * DIVISOR;
                TableInfo tableInfo = (TableInfo) tableInfos[i];
                uriMatcher.addURI(CONTENT_AUTHORITY, tableInfo.getTableName(), matchCode);
                tableMap.put(matchCode, tableInfo);

                // The item code differs from the collection code only in its remainder modulo
                // DIVISOR, which getType and buildSimpleSelection test.
                ++matchCode;
                //例如：content://com.vr2.db/表名/*
                uriMatcher.addURI(CONTENT_AUTHORITY, tableInfo.getTableName() + "/*", matchCode);
                tableMap.put(matchCode, tableInfo);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        this.initDBHelper();
        int matcher = uriMatcher.match(uri);
        TableInfo tableInfo = tableMap.get(matcher);
        // An unmatched URI yields NO_MATCH (-1), which has no entry in tableMap.
        if (tableInfo == null) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // A remainder of 0 means the collection URI, so 300 gives CONTENT_TYPE and 301 gives
        // CONTENT_ITEM_TYPE.
        return matcher % DIVISOR == 0 ? tableInfo.CONTENT_TYPE : tableInfo.CONTENT_ITEM_TYPE;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.initDBHelper();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        SelectionBuilder builder = buildSimpleSelection(uri);
        Cursor cursor = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
        return cursor;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        this.initDBHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);
        final TableInfo tableInfo = tableMap.get(match);
        if (tableInfo == null) {
            throw new UnsupportedOperationException("Unknown uri:" + uri);
        } else {
            // insertOrThrow throws on failure, so no notification is sent for a failed insert.
            db.insertOrThrow(tableInfo.getTableName(), null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            // The returned URI is built from the supplied values, not from the row id the insert
            // produced.
            return tableInfo.buildIdentifierUri(values);
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        this.initDBHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        SelectionBuilder builder = buildSimpleSelection(uri);
        int add = builder.where(selection, selectionArgs).delete(db);
        // Observers are notified even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return add;

    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        this.initDBHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).update(db, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = uriMatcher.match(uri);
        final TableInfo tableInfo = tableMap.get(match);
        if (tableInfo == null) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        } else {
            builder.table(tableInfo.getTableName());
            if (match % DIVISOR > 0) {
                String theId = uri.getPathSegments().get(1);
                // The id condition goes into the builder first. The caller's selection is added to
                // the same builder afterwards.
                builder.where(tableInfo.getIdentifier() + "=?", theId);
            }
        }
        return builder;
    }
}
