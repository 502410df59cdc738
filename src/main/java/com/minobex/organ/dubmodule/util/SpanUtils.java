/*
 * Wraps a string in a SpannableString and colours one character range, and can also set an
 * absolute text size on that same range.
 */
package com.minobex.organ.dubmodule.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.minobex.aicenter.xframe.utils.DensityUtils;

public class SpanUtils {
    /**
     * 富文本着色器
     *
     * @param strValue   要展示的字符串
     * @param firstIndex 需要变色的字符串的起始位置
     * @param LastIndex  需要变色的字符串的终点位置
     * @param color      需要变成的颜色
     */
    public static SpannableString createColorSpan(String strValue, int firstIndex, int LastIndex, String color) {
        SpannableString spannableString = new SpannableString(strValue);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot parse.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
        // Covers [firstIndex, LastIndex). For example, "Score 90" with 6 and 8 colours "90".
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start take the colour, but not text
        // inserted at the end. Indices outside the string make setSpan throw.
        spannableString.setSpan(redSpan, firstIndex, LastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 带尺寸颜色的富文本
     */
    public static SpannableString createSizedColorSpan(String strValue, int firstIndex, int LastIndex, String color, int textSize) {
        SpannableString spannableString = createColorSpan(strValue, firstIndex, LastIndex, color);
        // The size uses the same range as the colour. AbsoluteSizeSpan(int) takes pixels, hence
        // the DensityUtils.sizeToPx conversion of textSize.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sizeToPx(textSize)), firstIndex, LastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
