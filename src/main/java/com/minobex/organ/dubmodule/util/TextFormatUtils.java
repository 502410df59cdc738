/*
 * Small text helpers that turn commas into grey slash markup and split text into lines.
 */
package com.minobex.organ.dubmodule.util;

import android.text.TextUtils;

public class TextFormatUtils {
    public static String highlightCommas(String words) {
        String temp = "";
        if (!TextUtils.isEmpty(words)) {
            // Each comma becomes an HTML font tag, meant for an HTML-rendering view. Null or empty
            // input returns "".
            temp = words.replaceAll(",", "<font color='#CFD2D5'> / </font>");
        }
        return temp;
    }

    public static String[] splitLines(String content) {
        // Null content throws. Trailing empty lines are dropped by String.split.
        return content.split("\n");
    }
}
