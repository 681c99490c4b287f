/*
 * Creates and versions the local SQLite database that holds the tsl_reporter event table read and
 * written by ReportStore. Version 2 is current. Upgrades that start at version 2 or later apply
 * the per-step statement lists in order, while upgrades from older versions and every downgrade
 * drop the table and recreate it, which discards stored events.
 */
package com.dorsario.baselib.reporter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDbHelper extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "reporter.db";
    private final static int DATABASE_VERSION = 2;
    private Context context;

    public ReportDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(getCreateTableSql());
    }

    private static String getCreateTableSql() {
        StringBuilder sql;
        sql = new StringBuilder(
                "CREATE table IF NOT EXISTS tsl_reporter ("
                        + "_id Integer PRIMARY KEY AUTOINCREMENT ,"
                        + "Currenttime long ,"
                        + "Longitude double,"
                        + "Latitude double,"
                        + "UserId text,"
                        + "Event text,"
                        + "EventTag text,"
                        + "Attribute text,"
                        + "Temp text)"
        );
        return sql.toString();
    }

    // upgrade statements per version step, starting at version 2
    private static String[][] getUpgradeSql() {
        // Index i holds the statements that move the schema from version i+2 to i+3: index 0 (2→3)
        // is empty and index 1 (3→4) adds Attribute. There must be one entry for each step up to
        // DATABASE_VERSION, or onUpgrade indexes past the end.
        return new String[][]{
                new String[]{
                },
                new String[]{
                        "ALTER TABLE tsl_reporter ADD COLUMN Attribute text",
                },
        };
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= 2) {
            String[][] upgradeSqls = getUpgradeSql();
            // For example, oldVersion 2 and newVersion 3 run only i = 0. The steps run in order,
            // so each one builds on the schema left by the step before it.
            for (int i = oldVersion - 2; i < newVersion - 2; i++) {
                String sqls[] = upgradeSqls[i];
                for (String sql : sqls) {
                    db.execSQL(sql);
                }
            }
        } else {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        onCreate(db);
    }

    private void dropTables(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS tsl_reporter");
    }
}
