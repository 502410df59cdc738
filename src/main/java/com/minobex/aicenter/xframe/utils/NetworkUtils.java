/*
 * Reads the active network from ConnectivityManager, and getNetworkType, isConnected and its two
 * other names all rely on that one lookup.
 */
package com.minobex.aicenter.xframe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.minobex.aicenter.xframe.AppContext;

public class NetworkUtils {

    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "WIFI", "MOBILE", ... or "NONE" when offline. */
    public static String getNetworkType() {
        NetworkInfo info = activeInfo();
        // Any connected type other than Wi-Fi reports MOBILE, so besides NONE only two strings are
        // returned.
        return info == null || !info.isConnected() ? "NONE"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }
}
