/*
 * Rebuilds each given DAO's table under its current schema while keeping its rows: the old table
 * is renamed to a _TEMP copy, the DAO's static createTable builds the new one, and the columns
 * both share are copied back before the copy is dropped. getColumns supplies the old column names,
 * and an empty list means no table exists yet, so only the create step runs.
 */
package com.elravo.article.greendao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级：保留旧表数据，按新的表结构重建表，再把新旧表都有的列的数据拷回去。
 */
public class UpgradeHelper {

    private static final String TAG = "UpgradeHelper";

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = getColumns(db, table);
            // Clears a copy left behind by an earlier run so the rename below cannot collide with
            // it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                // The true flag asks createTable for IF NOT EXISTS; the rename has already freed
                // the name, so the table is created with the new schema.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (Exception e) {
                throw new RuntimeException("migrate " + table, e);
            }
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> common = new ArrayList<>();
            // Only columns present in both schemas are copied; for example old (A, B) and new (A,
            // C) copy A, and C gets no copied value.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Log.d(TAG, "migrate " + table + " columns " + common);
        }
    }

    private List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
