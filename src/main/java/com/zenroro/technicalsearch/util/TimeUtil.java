/*
 * Formats timestamps as text in the default locale and time zone, given milliseconds or seconds
 * and one of the patterns below.
 */
package com.zenroro.technicalsearch.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String dateFormat = "yyyy-MM-dd";

    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

    public static final String dateFormatMDHM = "MM-dd HH:mm";

    /**
     * Formats a time given in milliseconds.
     */
    public static String getStringByFormat(long milliseconds, String format) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * Formats a time given in seconds.
     */
    public static String formatData(String format, long seconds) {
        // The long multiplication keeps large second counts from overflowing; for example, 90 s
        // becomes 90000 ms.
        return getStringByFormat(seconds * 1000, format);
    }
}
