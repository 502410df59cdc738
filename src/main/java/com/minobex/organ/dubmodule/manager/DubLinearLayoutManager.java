/*
 * A vertical LinearLayoutManager whose scrolling can be switched off by a flag. It smooth-scrolls
 * to a position using a SnapLinearLayoutManager as the scroller.
 */
package com.minobex.organ.dubmodule.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.minobex.organ.dubmodule.list.SnapLinearLayoutManager;

public class DubLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollingEnabled = true;
    private Context context;

    /**
     * Stores context because smoothScrollTo needs it to build the scroller.
     */
    public DubLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public DubLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This constructor keeps context so smoothScrollTo can pass it to the scroller.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public boolean canScrollVertically() {
        // While scrollingEnabled is false, this returns false, which blocks vertical scrolling.
        return scrollingEnabled && super.canScrollVertically();
    }




    /**
     * A fresh scroller is built on each call, since a smooth scroller targets one position.
     */
    public void smoothScrollTo(int position) {
        LinearSmoothScroller smoothScroller = new SnapLinearLayoutManager(context);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
