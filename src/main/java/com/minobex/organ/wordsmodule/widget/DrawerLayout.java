/*
 * A vertical LinearLayout whose handle toggles the content between shown and GONE. state records
 * which one applies: open animates the content up into place, and close hides it at once. The
 * listener hears of each completed open and of each close from the open state. The layout needs at
 * least two children, because handle and content are taken by index.
 */
package com.minobex.organ.wordsmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer that slides up from below: its first child is the handle (tapping it opens or closes
 * the drawer), its second child the content.
 */
public class DrawerLayout extends LinearLayout {
    public static final int STATE_OPEN = 0;
    public static final int STATE_CLOSED = 1;
    private int state = STATE_CLOSED;
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnClickListener(v -> {
            if (state == STATE_OPEN) {
                close();
            } else {
                open(null);
            }
        });
        // Applies the stored state after inflation, so by default the content starts GONE.
        setInitialState(state);
    }

    public void setInitialState(int state) {
        this.state = state;
        content().setVisibility(state == STATE_OPEN ? VISIBLE : GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Slides the content up; the callback and the listener are told once it is fully open.
     */
    public void open(DrawerCallback callback) {
        View content = content();
        // State changes before the animation starts, so a tap on the handle mid-slide already
        // closes the drawer.
        state = STATE_OPEN;
        content.setVisibility(VISIBLE);
        // The content starts half the screen height below its place; on a 1920-pixel-tall screen
        // that is 960 pixels, animated up to 0 over 300 ms.
        content.setTranslationY(getResources().getDisplayMetrics().heightPixels / 2f);
        content.animate().translationY(0).setDuration(300).withEndAction(() -> {
            if (callback != null) {
                callback.onOpened();
            }
            if (listener != null) {
                listener.onOpened();
            }
        }).start();
    }

    public void close() {
        // Read before the state changes, so closing an already closed drawer tells the listener
        // nothing.
        boolean wasOpen = state == STATE_OPEN;
        setInitialState(STATE_CLOSED);
        if (wasOpen && listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Lays the drawer out again after its content changed.
     */
    public void refresh() {
        requestLayout();
    }

    private View content() {
        return getChildAt(1);
    }

    public interface DrawerListener {
        void onOpened();

        void onClosed();
    }

    public interface DrawerCallback {
        void onOpened();
    }
}
