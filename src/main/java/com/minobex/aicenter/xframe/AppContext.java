/*
 * Holds the application context in a static field so code with no Context can reach colours,
 * strings, assets and display metrics. init must run before any getter, because until then each
 * getter works on a null field.
 */
package com.minobex.aicenter.xframe;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

/**
 * Process-wide application context, set by XApplication when the app starts.
 */
public final class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // kept alive by this static.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getString(int stringRes) {
        return context.getString(stringRes);
    }

    public static AssetManager getAssets() {
        return context.getAssets();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}
