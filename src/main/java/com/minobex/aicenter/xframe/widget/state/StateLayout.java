/*
 * Keeps one content child plus lazily inflated state layouts inside a FrameLayout, and shows one
 * of them at a time. Every view is stored in stateViews: the content view under its view id and
 * each state under its layout resource id. showState hides every stored view, then fetches or
 * inflates the requested one and makes it visible. A retry listener is attached only when an error
 * or empty layout is inflated, so setOnRetryClickListener must come before that state is first
 * shown.
 */
package com.minobex.aicenter.xframe.widget.state;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minobex.aicenter.xframe.R;

import java.util.HashMap;
import java.util.Map;

public class StateLayout extends FrameLayout {

    /**
     * Content view's id
     */
    private int contentId;

    /**
     * Default state's view
     */
    private int defaultStateId;

    /**
     * Empty state's view
     */
    private int emptyStateId;

    /**
     * Error state's view
     */
    private int errorStateId;

    /**
     * State's id with it's view
     */
    private Map<Integer, View> stateViews = new HashMap<>();

    private LayoutInflater inflater;

    private View.OnClickListener retryListener;


    private ImageView noDataImage;

    private TextView noDataText;

    public static StateLayoutHolder holder = new StateLayoutHolder();

    public static StateLayoutHolder getHolder() {
        return holder;
    }

    protected StateLayout() {
        super(null);
    }

    /**
     * The key is whatever getId returns, so a content child without an id is stored under
     * View.NO_ID.
     */
    private void setContentView(View contentView) {
        this.contentId = contentView.getId();
        this.stateViews.put(this.contentId, contentView);
    }

    public final void showDefaultState() {
        showState(this.defaultStateId);
    }

    /**
     * The hiding loop runs before the lookup, so a view inflated here is added as GONE and is made
     * visible only by the last line.
     */
    private void showState(int stateId) {
        for (View stateView : this.stateViews.values()) {
            stateView.setVisibility(GONE);
        }
        getOrCreateState(stateId).setVisibility(VISIBLE);
    }

    public void setNoDataBackGround(int draw_id) {
        if (noDataImage != null) {
            noDataImage.setBackgroundResource(draw_id);
        }
    }

    public void setNoDataText(String noDataText) {
        if (this.noDataText != null) {
            this.noDataText.setText(noDataText);
        }
    }

    /**
     * Returns the cached view for stateId, or inflates that layout into this container, adds it
     * hidden and caches it. noDataImage and noDataText are repointed at each newly inflated view,
     * so the two setNoData methods act on the most recently inflated state, and either field is
     * null when that layout lacks the id.
     */
    private View getOrCreateState(int stateId) {
        if (this.stateViews.containsKey(stateId)) {
            return this.stateViews.get(stateId);
        }
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(getContext());
        }
        // attachToRoot is false, so the state's own root comes back and is attached by the
        // explicit addView below.
        View stateView = this.inflater.inflate(stateId, this, false);
        stateView.setVisibility(GONE);
        addView(stateView);
        this.stateViews.put(stateId, stateView);

        noDataImage = stateView.findViewById(R.id.iv_no_data);
        noDataText = stateView.findViewById(R.id.tv_no_data);

        // The listener goes on the xloading_retry child when present, otherwise on the whole state
        // view; views already inflated never receive a listener set later.
        if (stateId == this.errorStateId || stateId == this.emptyStateId) {
            View xLoadingRetry = stateView.findViewById(R.id.xloading_retry);
            if (this.retryListener != null) {
                if (xLoadingRetry != null) {
                    xLoadingRetry.setOnClickListener(this.retryListener);
                } else {
                    stateView.setOnClickListener(this.retryListener);
                }
            }
        }

        return stateView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first XML child is kept as content; e.g. three children leave child 0 and
        // removeViews(1, 2) drops the other two.
        if (getChildCount() != 0) {
            if (getChildCount() > 1) {
                removeViews(1, getChildCount() - 1);
            }
            View contentView = getChildAt(0);
            setContentView(contentView);
            showDefaultState();
        }
    }

    public void setOnRetryClickListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }
}
