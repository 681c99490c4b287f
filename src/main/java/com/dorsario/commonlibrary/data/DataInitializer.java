/*
 * Creates the DatabaseHelper singleton now, opening the database on the calling thread.
 */
package com.dorsario.commonlibrary.data;

import android.content.Context;

import com.dorsario.commonlibrary.database.DatabaseHelper;

/**
 * Opens the app database at start, so the first screen that reads it finds it ready.
 */
public class DataInitializer {

    public static void init(Context context) {
        // The returned helper is discarded; only the side effect matters.
        DatabaseHelper.getInstance(context);
    }
}
