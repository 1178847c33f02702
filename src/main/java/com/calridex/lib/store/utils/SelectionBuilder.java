/*
 * Gathers a table name and where conditions, then runs one SQLite query, update or delete with
 * them. Each condition is wrapped in parentheses and joined with AND, and the values are collected
 * in call order, so the nth '?' across all conditions takes the nth value.
 */
package com.calridex.lib.store.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询条件: the table of one provider call and its conditions, which must all hold, each with the
 * values of its '?' marks.
 */
public class SelectionBuilder {

    private String tableName;
    private final List<String> conditions = new ArrayList<String>();
    private final List<String> args = new ArrayList<String>();

    /**
     * Must be set before query, update or delete runs.
     */
    public SelectionBuilder table(String tableName) {
        this.tableName = tableName;
        return this;
    }

    /**
     * A null or empty condition adds only its values; values with no '?' to take them make the
     * call fail.
     */
    public SelectionBuilder where(String condition, String... values) {
        if (!TextUtils.isEmpty(condition)) {
            // Parentheses keep an OR inside one condition from binding to its neighbours:
            // where("a=? OR b=?") then where("c=?") gives (a=? OR b=?) AND (c=?).
            conditions.add("(" + condition + ")");
        }
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
        return this;
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(tableName, columns, selection(), selectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(tableName, values, selection(), selectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(tableName, selection(), selectionArgs());
    }

    private String selection() {
        // With no conditions this is empty, and SQLiteDatabase adds no WHERE for an empty
        // selection, so every row matches.
        return TextUtils.join(" AND ", conditions);
    }

    private String[] selectionArgs() {
        return args.toArray(new String[args.size()]);
    }
}
