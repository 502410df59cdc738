// Stand-in for AndroidAutoSize's LogUtils (the library is not served): debug and error lines to logcat.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Always logs; the library logs only in debug mode.
     */
    public static void d(String message) {
        Log.d("AndroidAutoSize", message);
    }

    public static void e(String message) {
        Log.e("AndroidAutoSize", message);
    }
}
