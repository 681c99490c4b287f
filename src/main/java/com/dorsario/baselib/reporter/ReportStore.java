/*
 * Stores events in the tsl_reporter table and reads them back as ReportRecord objects. One
 * instance keeps one writable database open for the life of the process. save is called once per
 * event, queryLatest supplies a batch for upload, and deleteAll removes that batch after the
 * server accepts it. Database errors are printed and swallowed, so callers get an empty list, a
 * zero or a skipped insert instead of an exception.
 */
package com.dorsario.baselib.reporter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ReportStore {

    private SQLiteDatabase database;
    private static volatile ReportStore instance;

    private ReportStore(Context context) {
        ReportDbHelper dbHelper = new ReportDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking on the volatile field creates the store only once. The context from
     * the first call opens the database, and contexts passed later are ignored.
     */
    public static ReportStore getInstance(Context context) {

        if (instance == null) {
            synchronized (ReportStore.class) {
                if (instance == null) {
                    instance = new ReportStore(context);
                }
            }
        }

        return instance;
    }

    private ContentValues toContentValues(ReportRecord reportRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Currenttime", reportRecord.currentTime);
        contentValues.put("Longitude", reportRecord.longitude);
        contentValues.put("Latitude", reportRecord.latitude);
        contentValues.put("UserId", reportRecord.userId);
        contentValues.put("Event", reportRecord.event);
        contentValues.put("EventTag", reportRecord.eventTag);
        // A null attribute is stored as an empty string, which toRecord turns back into null.
        contentValues.put("Attribute", reportRecord.attribute == null ? "" : reportRecord.attribute.toString());

        return contentValues;
    }

    public void save(ReportRecord reportRecord) {
        ContentValues values = toContentValues(reportRecord);
        try {
            database.insert("tsl_reporter", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ReportRecord> queryLatest(int count) {
        // Rows come newest first by autoincrement id, so when more than count rows exist, the
        // oldest ones are left out of this batch.
        return query("SELECT * FROM tsl_reporter ORDER BY _id DESC LIMIT " + count);
    }

    public int count() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = database.rawQuery("select count(*) from tsl_reporter", null);
            cursor.moveToFirst();
            // If the query throws, count stays 0, so callers see an empty table.
            count = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    private ArrayList<ReportRecord> query(String sql) {
        Cursor cursor = null;
        ArrayList<ReportRecord> records = new ArrayList<>();
        try {
            cursor = database.rawQuery(sql, null);
            // If an exception is thrown partway through, the records already read are kept, so the
            // returned list may be partial.
            while (cursor.moveToNext()) {
                records.add(toRecord(cursor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return records;
    }

    private ReportRecord toRecord(Cursor cursor) {
        ReportRecord record = new ReportRecord();
        record.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        record.userId = cursor.getString(cursor.getColumnIndexOrThrow("UserId"));
        record.event = cursor.getString(cursor.getColumnIndexOrThrow("Event"));
        record.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude"));
        record.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude"));
        record.currentTime = cursor.getLong(cursor.getColumnIndexOrThrow("Currenttime"));
        record.eventTag = cursor.getString(cursor.getColumnIndexOrThrow("EventTag"));
        String attributeStr = cursor.getString(cursor.getColumnIndexOrThrow("Attribute"));
        try {
            // If the attribute JSON fails to parse, attribute stays null and the record is still
            // returned.
            record.attribute = !TextUtils.isEmpty(attributeStr) ? new Gson().fromJson(attributeStr, JsonObject.class) : null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Synchronized, and wrapped in one transaction so all deletes of a batch commit together. If
     * any delete throws SQLiteException, the transaction is not marked successful and
     * endTransaction rolls all of them back. Rows are matched only by id, so events saved after
     * the batch was read are kept.
     */
    public synchronized void deleteAll(List<ReportRecord> records) {

        if (records == null || records.size() <= 0) {
            return;
        }

        try {
            database.beginTransaction();

            for (int i = 0; i < records.size(); i++) {
                deleteById(records.get(i).id);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteById(int id) {
        String deleteSql = "delete from tsl_reporter where _id = " + id;
        database.execSQL(deleteSql);
    }
}
