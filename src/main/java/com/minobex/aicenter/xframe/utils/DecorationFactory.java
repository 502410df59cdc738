/*
 * Builds a ListItemDecoration with a fixed light grey colour and 1 px height, converting only the
 * insets from dp.
 */
package com.minobex.aicenter.xframe.utils;

import android.graphics.Color;

import com.minobex.aicenter.xframe.adapter.decoration.ListItemDecoration;

public class DecorationFactory {

    /** A 1px light grey divider inset by the given margins in dp. */
    public static ListItemDecoration create(int leftDp, int rightDp) {
        return new ListItemDecoration(Color.parseColor("#f3f3f3"), 1, DensityUtils.dp2px(leftDp), DensityUtils.dp2px(rightDp));
    }
}
