/*
 * Adapter positions run through headers, then a body, then footers, then an optional load-more
 * row. The body is the data rows in CONTENT state, or a single state row in EMPTY or ERROR.
 * getItemViewType encodes the section a position falls in, onCreateViewHolder builds the view and
 * its click handling per type, and onBindViewHolder fills it and starts paging. interfaceSuccess
 * and showLoadError update the hasMore, loading and loadError flags that the load-more row reads.
 */
package com.minobex.aicenter.xframe.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with header and footer views, an empty or error state in place of the
 * rows, and a load-more row at the end. Row view types are the row layout ids. Item clicks report
 * the data position; child clicks report the adapter position (headers included).
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Header and footer types add the view's index to the base, so the third header is 1002. This
     * assumes fewer than 1000 headers or footers, and row layout ids outside 1000 to 3001, because
     * layout ids are used directly as view types.
     */
    private static final int TYPE_HEADER = 1000, TYPE_FOOTER = 2000, TYPE_STATE = 3000, TYPE_MORE = 3001;
    /**
     * The state decides the body: CONTENT shows the rows, while EMPTY and ERROR show one state
     * row.
     */
    private static final int CONTENT = 0, EMPTY = 1, ERROR = 2;

    public List<T> dataLists;
    protected RecyclerView mRecyclerView;
    private final int layoutId;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private int state = CONTENT;
    private String emptyText;
    /**
     * loadMore enables the load-more row, and hasMore says whether more pages exist. loading
     * blocks a second request while one is in flight, and loadError switches the load-more row to
     * retry.
     */
    private boolean loadMore, hasMore = true, loading, loadError;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private OnLoadMoreListener loadMoreListener;
    private RetryListener retryListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(ItemViewHolder holder, View view, int position);
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * onLoadMore when the load-more row shows; a tap on it after a failed load calls
     * onLoadMoreRetry, which by default goes on to onRetry, onRefresh and then onLoadMore.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();

        default void onLoadMoreRetry() {
            onRetry();
        }

        default void onRetry() {
            onRefresh();
        }

        default void onRefresh() {
            onLoadMore();
        }
    }

    public ItemAdapter(RecyclerView recyclerView, List<T> dataLists) {
        // A layout id of 0 suits subclasses that override getItemLayoutResId.
        this(recyclerView, dataLists, 0);
    }

    public ItemAdapter(RecyclerView recyclerView, int layoutId) {
        this(recyclerView, new ArrayList<T>(), layoutId);
    }

    public ItemAdapter(RecyclerView recyclerView, List<T> dataLists, int layoutId) {
        this.mRecyclerView = recyclerView;
        this.dataLists = dataLists;
        this.layoutId = layoutId;
    }

    protected abstract void bindData(ItemViewHolder holder, T data, int position);

    /** Layout of a row; the one given to the constructor unless overridden. */
    public int getItemLayoutResId(T data, int position) {
        return layoutId;
    }

    public Context getContext() {
        return mRecyclerView.getContext();
    }

    private int bodyCount() {
        // In EMPTY or ERROR the body is one row, whatever the data holds.
        return state == CONTENT ? dataLists.size() : 1;
    }

    private boolean showMore() {
        // The load-more row needs paging enabled, CONTENT state and at least one row, so an empty
        // first page shows no load-more row.
        return loadMore && state == CONTENT && !dataLists.isEmpty();
    }

    @Override
    public int getItemCount() {
        // With 1 header, 5 rows, no footer and paging on, the count is 1 + 5 + 0 + 1 = 7.
        return headers.size() + bodyCount() + footers.size() + (showMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        // Positions are made relative to each section in turn. With 2 headers and 3 rows, position
        // 4 becomes body index 2, and position 5 becomes footer index 0, or the load-more row when
        // there are no footers.
        position -= headers.size();
        if (position < bodyCount()) {
            // A content row's layout id is its view type, so onCreateViewHolder can inflate it
            // straight from the type.
            return state == CONTENT ? getItemLayoutResId(dataLists.get(position), position) : TYPE_STATE;
        }
        position -= bodyCount();
        return position < footers.size() ? TYPE_FOOTER + position : TYPE_MORE;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_STATE || viewType == TYPE_MORE) {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            view = text;
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_STATE) {
            // The stored header or footer view is used as it is, found by the index taken back out
            // of the type.
            view = (viewType < TYPE_FOOTER ? headers.get(viewType - TYPE_HEADER) : footers.get(viewType - TYPE_FOOTER));
            // A view can have only one parent, so one still attached from an earlier holder is
            // removed before RecyclerView adds it again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        // Views made in code or passed in as headers may lack layout params, so full-width,
        // wrap-height ones are supplied.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final ItemViewHolder holder = new ItemViewHolder(view, this);
        // Header and footer views get no click listener here.
        if (viewType == TYPE_STATE) {
            view.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            });
        } else if (viewType == TYPE_MORE) {
            view.setOnClickListener(v -> {
                // Only a failed load reacts to taps, so the row ignores them while loading or when
                // no pages are left.
                if (loadError && loadMoreListener != null) {
                    loadError = false;
                    loading = true;
                    // Rebinds this row so it shows the loading text before the retry starts.
                    notifyItemChanged(holder.getAdapterPosition());
                    loadMoreListener.onLoadMoreRetry();
                }
            });
        } else if (viewType < TYPE_HEADER || viewType > TYPE_MORE) {
            // Only content rows, whose types lie outside the reserved range, report to the item
            // click listener.
            view.setOnClickListener(v -> {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The position is relative to the data, so with 2 headers the row at adapter
                    // position 5 reports 3.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition() - headers.size());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_STATE) {
            ((TextView) holder.itemView).setText(state == ERROR ? "加载失败，点击重试" : emptyText != null ? emptyText : "暂无数据");
        } else if (type == TYPE_MORE) {
            ((TextView) holder.itemView).setText(loadError ? "加载失败，点击重试" : hasMore ? "加载中..." : "没有更多了");
            // Binding the load-more row is what starts the next page. loading is set at once so
            // rebinds before the result arrive do not ask again. The call is posted because the
            // adapter should not change while RecyclerView is binding.
            if (hasMore && !loading && !loadError && loadMoreListener != null) {
                loading = true;
                mRecyclerView.post(() -> loadMoreListener.onLoadMore());
            }
        } else if (type < TYPE_HEADER || type > TYPE_MORE) {
            // Headers are subtracted to index the data.
            int index = position - headers.size();
            bindData(holder, dataLists.get(index), index);
        }
    }

    /**
     * Takes a loaded page: page 1 replaces the rows (empty state when it has none), later pages
     * are appended. Returns the next page number.
     */
    public int interfaceSuccess(List<T> list, int pageNum, boolean hasMore) {
        // Clears loading and loadError, so the load-more row can fire again on its next bind.
        this.hasMore = hasMore;
        loading = false;
        loadError = false;
        // Page 1, as on a refresh, replaces the rows, while later pages are appended.
        if (pageNum == 1) {
            dataLists.clear();
        }
        if (list != null) {
            dataLists.addAll(list);
        }
        // This leaves any ERROR state, and an empty result shows the empty row with the default
        // text.
        state = dataLists.isEmpty() ? EMPTY : CONTENT;
        emptyText = null;
        notifyDataSetChanged();
        // A successful page 1 returns 2, the page to request next.
        return pageNum + 1;
    }

    /** A failed load-more: the load-more row offers a retry. */
    public void showLoadError() {
        // Keeps the rows, but the load-more row shows the retry text and stops loading on bind
        // until it is tapped.
        loading = false;
        loadError = true;
        notifyDataSetChanged();
    }

    /**
     * Turning paging on or off adds or removes the load-more row.
     */
    public void isLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    private void setState(int state, String emptyText) {
        this.state = state;
        // Custom empty text stays until another state call or interfaceSuccess clears it.
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    public void showContent() {
        setState(CONTENT, null);
    }

    public void showEmpty() {
        setState(EMPTY, null);
    }

    public void showEmpty(String text) {
        setState(EMPTY, text);
    }

    public void showError() {
        setState(ERROR, null);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public List<T> getDataLists() {
        return dataLists;
    }

    /** Uses the given list itself as the rows. */
    public void setDataLists(List<T> dataLists) {
        // The list itself is kept, so changes the caller makes show after the next notify. It must
        // not be null, because getItemCount reads its size.
        this.dataLists = dataLists;
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            dataLists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataLists.clear();
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return dataLists.size();
    }

    /** The row at a data position, or null outside the rows. */
    public T getItem(int position) {
        // Negative or too-large positions give null instead of throwing.
        return position >= 0 && position < dataLists.size() ? dataLists.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRetryClickListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * Called by ItemViewHolder for registered children, and unlike item clicks the position here
     * counts headers.
     */
    void onChildClick(ItemViewHolder holder, View view) {
        if (itemChildClickListener != null) {
            itemChildClickListener.onItemChildClick(holder, view, holder.getAdapterPosition());
        }
    }
}
