/*
 * Lazily builds one DAO session over "police.db" and hands out its UserDao; the database is opened
 * on the first getInstance call.
 */
package com.dorsario.commonlibrary.database;

import android.content.Context;

/**
 * One greenDAO session over the app database for the whole process.
 */
public class DatabaseHelper {

    /**
     * volatile for the double-checked creation in getInstance.
     */
    private static volatile DatabaseHelper instance;

    private final DaoSession daoSession;

    private DatabaseHelper(Context context) {
        // Only the first call's context is used, and only its application context is kept;
        // contexts passed later are ignored.
        AppOpenHelper helper = new AppOpenHelper(context.getApplicationContext(), "police.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public UserDao getUserDao() {
        return daoSession.getUserDao();
    }
}
