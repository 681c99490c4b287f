/*
 * Schema open helper for the greenDAO database. Upgrades run per-version statement lists, and
 * downgrades drop and recreate every table.
 */
package com.dorsario.commonlibrary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorsario.baselib.log.DebugLog;

import org.greenrobot.greendao.database.Database;

public class AppOpenHelper extends DaoMaster.OpenHelper {

    public AppOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DebugLog.logInfo("PoliceOpenHelper", "Upgrading schema from version "
                + oldVersion + " to " + newVersion + " by dropping all tables");

        // runs the statements of every version step between the two versions
        String[][] allStatements = getDropStatements();
        // Step i covers version i to i+1. Upgrading 1 to 2 runs allStatements[1], which is empty,
        // so no SQL executes. A start version of 2 or more indexes past the array and throws.
        for (int i = oldVersion; i < newVersion; ++i) {
            for (String statement : allStatements[i]) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // wrap turns the platform database into greenDAO's Database so DaoMaster's table helpers
        // can run on it; equal versions leave the schema as it is.
        if (oldVersion != newVersion) {
            DaoMaster.dropAllTables(wrap(db), true);
            DaoMaster.createAllTables(wrap(db), false);
        }
    }

    private String[][] getDropStatements() {
        String[][] statements = new String[][] {
                new String[0],
                new String[0],
        };
        return statements;
    }

}
