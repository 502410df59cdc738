/*
 * A smooth scroller, despite its name, that brings the target row to the top of the list when
 * scrolling to a position.
 */
package com.minobex.organ.dubmodule.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * @className SnapLinearLayoutManager
 */
public class SnapLinearLayoutManager extends LinearSmoothScroller {
    public SnapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the child's top with the parent's
        // top.
        return -1; // 滚动时与顶部对齐
    }
}
