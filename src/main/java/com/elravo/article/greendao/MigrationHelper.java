/*
 * Extends the generated greenDAO open helper so that a rise in schema version migrates the
 * RecordsDao table through UpgradeHelper. The migration runs after the inherited upgrade. Creation
 * and downgrade are passed straight to the superclass.
 */
package com.elravo.article.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elravo.article.entity.dao.DaoMaster;
import com.elravo.article.entity.dao.RecordsDao;

import org.greenrobot.greendao.database.Database;

/**
 * <p>
 * 功能描述：数据库
 */
public class MigrationHelper extends DaoMaster.OpenHelper {

    private final String TAG = "MigrationHelper";

    public MigrationHelper(Context context, String name) {
        super(context, name);
    }

    public MigrationHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.d(TAG,"onUpgrade = oldVersion = "+ oldVersion +"newVersion="+newVersion);
        super.onUpgrade(db, oldVersion, newVersion);
        // Only a higher new version triggers the migration. An equal or lower version leaves the
        // RecordsDao table as the inherited upgrade left it.
        if (newVersion > oldVersion) {
            UpgradeHelper upgradeHelper = new UpgradeHelper();
            upgradeHelper.migrate(db, RecordsDao.class);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
