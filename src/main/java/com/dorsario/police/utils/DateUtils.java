/*
 * Turns server times into display strings in another pattern, and gives the current time in the
 * server pattern. A server time is either a "yyyy-MM-dd HH:mm:ss" string or a count of
 * milliseconds.
 */
package com.dorsario.police.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times come as "yyyy-MM-dd HH:mm:ss" or as milliseconds since 1970.
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time in the given pattern; a time that cannot be read is returned as it came.
     */
    public static String getDateformatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        Date date;
        try {
            // Any all-digit string is read as milliseconds since 1970, so "0" becomes the epoch
            // start in the device's time zone.
            if (TextUtils.isDigitsOnly(time)) {
                date = new Date(Long.parseLong(time));
            } else {
                date = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time);
            }
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getDateformatTime_yyyyMMdd(String time) {
        return getDateformatTime(time, "yyyy-MM-dd");
    }

    public static String getDateformatTimeForNow() {
        return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).format(new Date());
    }
}
