/*
 * Back gesture for a whole activity. attachToActivity moves the screen content into this layout,
 * and init then creates the ViewDragHelper. Until init runs, touches behave like a plain
 * FrameLayout. An edge drag moves the content sideways. On release, the content settles back or
 * slides off, which computeScroll animates frame by frame. Reaching the right edge finishes the
 * activity.
 */
package com.minobex.aicenter.xframe.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that dragging it from the left edge to the right closes the
 * activity.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private View content;
    private ViewDragHelper dragHelper;
    /**
     * On by default; when off, touch events go to FrameLayout's own handling.
     */
    private boolean swipeBackEnabled = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the content. It is removed before being added here,
        // because a view can have only one parent.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void init() {
        // Must run after attachToActivity, because the callbacks drag the content set there.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Touches in the middle of the screen never start a drag; only the edge callback
                // below captures.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // The content is captured whichever child the finger is on.
                dragHelper.captureChildView(content, pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the content between its start and one full width to the right, so it never
                // moves left. For example, a left of -20 becomes 0.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth();
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                // The activity closes past a third of the width or on a fast fling. For example,
                // with width 900, a release at left 350 passes 300 and slides out, while one at
                // 200 without a fling springs back.
                boolean close = child.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 8;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                // The invalidate starts the computeScroll loop that drives the settle animation.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(@NonNull View child, int left, int top, int dx, int dy) {
                // The isFinishing check stops finish from running again while the content stays at
                // the edge. The zero transition avoids a second close animation after the content
                // has already slid away.
                if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before init, dragHelper is null and interception falls back to FrameLayout.
        return swipeBackEnabled && dragHelper != null ? dragHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeBackEnabled || dragHelper == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returns true so the layout keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle one step and asks for another frame until the helper
        // reports it is done.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
