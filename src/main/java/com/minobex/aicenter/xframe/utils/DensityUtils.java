/*
 * Converts with AppContext's display metrics, so AppContext must be set first. dp2px, dpToPx and
 * dp perform the same conversion.
 */
package com.minobex.aicenter.xframe.utils;

import com.minobex.aicenter.xframe.AppContext;

/**
 * Unit conversion and screen size from the application's display metrics.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest, so 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * AppContext.getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(float px) {
        return (int) (px / AppContext.getDisplayMetrics().density + 0.5f);
    }

    /** Text size in sp to px. */
    public static int sizeToPx(float sp) {
        // Uses scaledDensity, which also follows the user's font size setting.
        return (int) (sp * AppContext.getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return AppContext.getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getDisplayMetrics().heightPixels;
    }
}
