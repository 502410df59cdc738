/*
 * Thin wrappers over android.util.Log. Several method names are aliases, grouped by level: debug
 * for log, debug, logDebug and print, info for info, and error for error and e.
 */
package com.minobex.aicenter.xframe.utils.log;

import android.util.Log;

/**
 * The app's log, under one tag unless a tag is given.
 */
public class LogUtil {
    /**
     * Tag used by every overload that takes no tag.
     */
    private static final String TAG = "XFrame";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so Log always gets a non-null
        // message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void logDebug(String msg) {
        log(msg);
    }

    public static void print(String msg) {
        log(msg);
    }

    /**
     * Unlike the one-argument print, this overload logs under the caller's tag.
     */
    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * The error overloads always take a caller's tag; none falls back to TAG.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
