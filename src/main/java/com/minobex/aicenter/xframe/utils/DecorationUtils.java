/*
 * Returns a decoration that adds horizontal px on both sides of each row and vertical px below it,
 * drawing nothing.
 */
package com.minobex.aicenter.xframe.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DecorationUtils {

    /** Space (px) below each row and on both its sides. */
    public static RecyclerView.ItemDecoration spacing(final int vertical, final int horizontal) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Space goes below only, so a gap between rows equals vertical rather than twice
                // it, and the last row gets one too.
                outRect.set(horizontal, 0, horizontal, vertical);
            }
        };
    }
}
