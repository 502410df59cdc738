package com.minobex.organ.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.minobex.aicenter.xframe.AppContext;

/**
 * The app's preferences (one SharedPreferences file); values are String, int, long, float or
 * boolean.
 */
public class SPUtils {
    private static final String NAME = "organ_student";

    private static SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void put(String key, Object value) {
        save(key, value);
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        return sp().getString(key, def);
    }

    public static int get(String key, int def) {
        return sp().getInt(key, def);
    }

    public static long get(String key, long def) {
        return sp().getLong(key, def);
    }

    public static float get(String key, float def) {
        return sp().getFloat(key, def);
    }

    public static boolean get(String key, boolean def) {
        return sp().getBoolean(key, def);
    }
}
