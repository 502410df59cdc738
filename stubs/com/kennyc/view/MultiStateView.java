package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for com.kennyc.view.MultiStateView (the MultiStateView library, not served): a
 * FrameLayout that shows one view per state; the child declared in XML is the content view.
 */
public class MultiStateView extends FrameLayout {
    public enum ViewState {CONTENT, LOADING, EMPTY, ERROR}

    private final Map<ViewState, View> views = new EnumMap<>(ViewState.class);
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    /**
     * The XML attributes for the loading, empty and error layouts and for the starting state are
     * not read here, unlike the library, so the view starts on CONTENT and other states need
     * setViewForState.
     */
    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!views.containsValue(child) && !views.containsKey(ViewState.CONTENT)) {
            views.put(ViewState.CONTENT, child);
        }
        super.addView(child, index, params);
        child.setVisibility(child == views.get(viewState) ? VISIBLE : GONE);
    }

    public void setViewForState(View view, ViewState state, boolean switchToState) {
        View old = views.put(state, view);
        if (old != null) removeView(old);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (switchToState) setViewState(state);
    }

    public View getView(ViewState state) {
        return views.get(state);
    }

    public void setViewState(ViewState state) {
        viewState = state;
        for (Map.Entry<ViewState, View> e : views.entrySet()) {
            e.getValue().setVisibility(e.getKey() == state ? VISIBLE : GONE);
        }
    }
}
