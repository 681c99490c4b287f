/*
 * Every call opens the named private preferences file through the Context and writes with apply,
 * so a later read sees the value at once while the disk write finishes later. Objects go through
 * ObjectOutputStream, are Base64-encoded and stored as a string under the key, and readObject
 * reverses those steps. readObject on a key that holds a plain string just returns null.
 */
package com.hy.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept in a named preferences file; objects are kept as their Java serialised form.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key) {
        // A missing key reads as the empty string, never null, which readObject relies on to spot
        // an absent object.
        return prefs(context, fileName).getString(key, "");
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    /**
     * The object must be Serializable; a null object removes the key.
     */
    public static void saveObject(Context context, String fileName, String key, Object object) {
        if (object == null) {
            prefs(context, fileName).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            putString(context, fileName, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // Failures such as a non-serializable object are only logged, and the previous value
            // under the key stays.
            PtrCLog.e("saveObject " + key + ": " + e);
        }
    }

    /**
     * Null when nothing is kept under the key or it cannot be read back.
     */
    public static Object readObject(Context context, String fileName, String key) {
        String value = getString(context, fileName, key);
        if (value.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a missing class or a stored class that has changed incompatibly all end
            // here and give null.
            PtrCLog.e("readObject " + key + ": " + e);
            return null;
        }
    }
}
