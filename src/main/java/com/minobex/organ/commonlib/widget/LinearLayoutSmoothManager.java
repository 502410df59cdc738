/*
 * LinearLayoutManager that can have vertical scrolling switched off and can smoothly scroll an
 * item until its top lines up with the top of the list. Each constructor keeps its context so
 * scrollItemToTop can build a scroller, and the scroll flag is read on every canScrollVertically
 * call.
 */
package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearLayoutSmoothManager extends LinearLayoutManager {

    private Context mContext;
    /**
     * Defaults to true, so the manager acts like a plain LinearLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean isScrollEnabled = true;

    public LinearLayoutSmoothManager(Context context) {
        super(context);
        mContext = context;
    }

    public LinearLayoutSmoothManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    public LinearLayoutSmoothManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }


    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: a horizontal manager stays non-vertical even when enabled. Horizontal
        // scrolling ignores the flag.
        return  isScrollEnabled && super.canScrollVertically();
    }


    /**
     * Starts an animated scroll and returns at once; the list keeps moving after this call.
     */
    public void scrollItemToTop(int pos) {
        LinearSmoothScroller smoothScroller = new TopSmoothScroller(mContext);
        smoothScroller.setTargetPosition(pos);
        startSmoothScroll(smoothScroller);
    }

    private class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START lines up the target's top edge with the list's top rather than with
            // the nearest edge.
            return SNAP_TO_START;
        }

    }

}
