/*
 * Keeps a process-wide registry of table definitions and uses it to create and migrate the SQLite
 * schema. The constructor clears the shared map, registers the request cache table, then calls
 * buildSubTables so the subclass can register its own tables. Every table must be registered there
 * before the database is first opened. onCreate and onUpgrade then walk the registry, each inside
 * a single transaction.
 */
package com.calridex.lib.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calridex.lib.store.bean.RequestCacheTable;
import com.calridex.lib.store.bean.TableInfo;
import com.calridex.lib.utils.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库帮助类，注册所有的数据表并负责建表与升级
 */
public abstract class ADBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    //所有的tableInfo保存 key为className, value为TableInfo
    public static Map<String, TableInfo> tableMap = new HashMap<String, TableInfo>();

    public ADBHelper(Context context, String db_name, int db_version) {
        super(context, db_name, null, db_version);
        // The map is static, so building a new helper discards tables registered by any earlier
        // instance.
        tableMap.clear();
        //请求缓存记录
        this.addTableInfo(RequestCacheTable.class);
        this.buildSubTables();
    }

    protected abstract void buildSubTables();

    /**
     * 添加子表
     */
    public <T> TableInfo addTableInfo(Class<T> clazz) {
        TableInfo tableInfo = null;
        // Entries are keyed by simple name, so classes with the same simple name in different
        // packages share one entry.
        String className = clazz.getSimpleName();
        if (tableMap.containsKey(className)) {
            tableInfo = tableMap.get(className);
        } else {
            try {
                // Needs an accessible no-argument constructor, and the new instance is cast to
                // TableInfo.
                tableInfo = (TableInfo) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            tableMap.put(className, tableInfo);
        }
        LogUtils.i("DBHelper", "tableInfo--------" + tableInfo.CONTENT_ITEM_TYPE + "," + tableInfo.getTableName());
        return tableInfo;
    }

    public TableInfo getTableInfo(Class clazz) {
        // Lookup goes through addTableInfo, so asking for an unregistered class registers it.
        return addTableInfo(clazz);
    }

    public Object[] getTableInfos() {
        Collection<TableInfo> values = tableMap.values();
        // The order follows HashMap iteration, not registration order, and ADBProvider derives its
        // URI match codes from positions in this array.
        return values.toArray();
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // If any table fails, the transaction is never marked successful, so endTransaction rolls
        // back every table. The exception is printed, not rethrown.
        sqLiteDatabase.beginTransaction();
        try {
            createAllTables(sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * 创建数据表和字段信息
     *
     * @param sqLiteDatabase
     */
    private void createAllTables(SQLiteDatabase sqLiteDatabase) {
        LogUtils.i(TAG, "start createAllTables------------------");
        Collection<TableInfo> tableInfos = tableMap.values();
        for (TableInfo tableInfo : tableInfos) {
            String createSql = tableInfo.createTableSql();
            // A table whose createTableSql returns null is skipped but still logged.
            if (createSql != null) {
                //根据映射类的sql语句创建该表
                sqLiteDatabase.execSQL(tableInfo.createTableSql());
            }
            LogUtils.i(TAG, "create tableInfo " + tableInfo.getTableName() + "\n{" + createSql + "}");
        }
        LogUtils.i(TAG, "end createAllTables------------------");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int old, int newer) {
        if (old == newer) {
            return;
        }
        sqLiteDatabase.beginTransaction();
        try {
            Collection<TableInfo> tableInfos = tableMap.values();
            for (TableInfo tableInfo : tableInfos) {
                // Each table receives every intermediate version in turn. For example, old=2 and
                // newer=4 calls upgradeToVersion with 3, then 4.
                for (int i = old + 1; i <= newer; i++) {
                    tableInfo.upgradeToVersion(sqLiteDatabase, i);
                }
                LogUtils.i(TAG, "onUpgrade tableInfo " + tableInfo.getTableName() + ",oldVersion:" + old + "==>newVersion:" + newer);
            }
            // Reached only if no table threw, so one failing step undoes the upgrades of every
            // table.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
