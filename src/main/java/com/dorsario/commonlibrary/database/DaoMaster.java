/*
 * Ties schema version 1 to its one DAO. Static helpers create or drop the USER table, and
 * OpenHelper creates it on a new database. Each DaoMaster registers UserDao and builds DaoSession
 * objects from its config map.
 */
package com.dorsario.commonlibrary.database;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // Uses the same schema version 1 as the DaoMaster constructor below.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + 1);
            createAllTables(db, false);
        }
    }

    public DaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // Defaults to a session-scoped identity scope; the overload lets callers pick another.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
