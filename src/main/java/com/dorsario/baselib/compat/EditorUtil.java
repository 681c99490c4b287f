/*
 * One helper that hands a prepared preferences edit to apply, which returns at once.
 */
package com.dorsario.baselib.compat;

import android.content.SharedPreferences;

public final class EditorUtil {

    private EditorUtil() {
    }

    /**
     * Writes in the background.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
