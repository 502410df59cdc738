/*
 * Formats epoch milliseconds with SimpleDateFormat in the default locale and time zone. The
 * default pattern shows month, day, hour and minute.
 */
package com.minobex.aicenter.xframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DEFAULT_PATTERN = "MM-dd HH:mm";

    /** Now in the given pattern. */
    public static String format(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    public static String formatDate(long millis) {
        return formatDate(millis, DEFAULT_PATTERN);
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe to share.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatWithPattern(long millis, String pattern) {
        return formatDate(millis, pattern);
    }
}
