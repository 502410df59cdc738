/*
 * Vertical LinearLayout that puts a CommonHeaderView at index 0 and treats the child at index 1 as
 * the scrolling content. onInterceptTouchEvent claims a downward drag beyond the touch slop while
 * the content cannot scroll up. onTouchEvent then tracks pull as half the finger travel and tells
 * the header whether it is before or after the threshold. On release it refreshes if pull reached
 * the header height. The fields refreshing and pull are the shared state: onMeasure turns them
 * into the header's top margin, and every change calls requestLayout so it is applied. A refresh
 * lasts until the owner calls stopRefresh.
 */
package com.minobex.organ.commonlib.widget.recyclerviewtool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container: its one child is the content; pulling down while the content is at
 * its top shows a CommonHeaderView above it, and releasing past the header's height refreshes.
 */
public class RefreshView extends LinearLayout {
    private final CommonHeaderView header;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    /**
     * While true, drags are neither intercepted nor tracked, and onMeasure keeps the header fully
     * shown.
     */
    private boolean refreshing;
    private float downY;
    /**
     * Pull distance in pixels: half the finger travel, never negative, and added to the header's
     * top margin.
     */
    private int pull;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new CommonHeaderView(context);
        // The header is added in the constructor, before any XML children. Content inflated into
        // this view therefore lands at index 1, as contentAtTop and onMeasure expect.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example for the margin set below: with header height 120, pull 50 and no refresh
        // running, the top margin is -70, so 50 px of the header show.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header sits above the top edge; the content fills the view.
        ((LayoutParams) header.getLayoutParams()).topMargin = (refreshing ? 0 : -header.getMeasuredHeight()) + pull;
        // The content is measured with this view's full specs, so it fills the view and the header
        // only appears by sliding in above it.
        if (getChildCount() > 1) {
            getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * True starts a refresh once the current work on the main thread is done, so a listener set
     * right after this call still gets it.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(this::autoRefresh);
        }
    }

    /**
     * Also reached when a release passes the threshold. It calls the listener synchronously after
     * requesting layout and does not check refreshing first, so each call invokes the listener
     * again.
     */
    public void autoRefresh() {
        refreshing = true;
        pull = 0;
        header.onRefreshing(0, header.getHeight(), header.getHeight());
        requestLayout();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Reports the result to the header first, then collapses it by clearing refreshing and pull.
     * As everywhere in this class, the header height is passed for both threshold arguments.
     */
    public void stopRefresh(boolean isSuccess) {
        header.onRefreshComplete(0, header.getHeight(), header.getHeight(), isSuccess);
        refreshing = false;
        pull = 0;
        requestLayout();
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        // With no content child the view counts as being at the top, so a pull can start on the
        // header alone.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded here because, when the content consumes ACTION_DOWN,
            // this view's onTouchEvent never sees it.
            downY = ev.getY();
        }
        // Only a downward move larger than touchSlop is taken; with a slop of 16, the finger must
        // move more than 16 px below downY. Once this returns true, later events go to
        // onTouchEvent while downY is still the original down point.
        return !refreshing && ev.getAction() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int h = header.getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) return true;
                // Halves the drag: 250 px down gives pull 125. Dragging above the start point
                // clamps pull to 0.
                pull = Math.max(0, (int) (ev.getY() - downY) / 2);
                // With header height 120, pull 119 calls onRefreshBefore and pull 120 calls
                // onRefreshAfter.
                if (pull < h) {
                    header.onRefreshBefore(pull, h, h);
                } else {
                    header.onRefreshAfter(pull, h, h);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The h > 0 check stops a header that has not been laid out (height 0) from
                // starting a refresh on any tap.
                if (!refreshing && pull >= h && h > 0) {
                    autoRefresh();
                } else {
                    header.onRefreshCancel(pull, h, h);
                    pull = 0;
                    requestLayout();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
