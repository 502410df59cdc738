package com.minobex.organ.commonlib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.minobex.aicenter.xframe.AppContext;

/**
 * Facts about the device and the installed app, for logs, requests and H5 pages.
 */
public class XDeviceUtil {

    public static String getDeviceID() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceCompleteInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceDisplay() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getPackageVersionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device as a JSON object text.
     */
    public static String getDeviceInfo() {
        JSONObject json = new JSONObject();
        json.put("deviceId", getDeviceID());
        json.put("phoneType", getDeviceCompleteInfo());
        json.put("resolution", getDeviceDisplay());
        json.put("appVersion", getPackageVersionName());
        json.put("platform", "Android");
        return json.toJSONString();
    }

    /**
     * -1, 0 or 1 as version v1 is lower than, equal to or higher than v2, compared part by part
     * ("1.10" is above "1.9"); a null or empty version is the lowest.
     */
    public static int compareVersion(String v1, String v2) {
        if (Judge.isEmpty(v1) || Judge.isEmpty(v2)) {
            return Judge.isEmpty(v1) == Judge.isEmpty(v2) ? 0 : Judge.isEmpty(v1) ? -1 : 1;
        }
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
