/*
 * Abstract list screen built on the base fragment. It inflates a fixed layout whose RecyclerView
 * sits inside a RefreshView, shows mData in a linear list through an inner adapter, and sends
 * pull-to-refresh, load-more, retry and item clicks to subclass hooks. Subclasses bind each row in
 * adapterBindData and choose row layouts through getAdapterLayoutId or getItemLayoutRes. A
 * positive ItemClickFinishCode turns a click into a pick: the item is set as the host's result and
 * finish is called.
 */
package com.minobex.organ.commonlib.base;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.adapter.decoration.ListItemDecoration;
import com.minobex.aicenter.xframe.utils.DecorationFactory;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.recyclerviewtool.OnRefreshListener;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<P extends BasePresenter, T> extends BaseFragment<P> implements ItemAdapter.OnItemClickListener {
    public RecyclerView mRv;
    public RefreshView mRefreshView;
    /**
     * Created in initView and given to the adapter; onItemClick reads items from it by position.
     */
    public List<T> mData;
    public BaseListAdapter mAdapter;
    public RelativeLayout mRl;
    private LinearLayoutManager mLayoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baselist;
    }


    @Override
    protected void onPre() {

    }

    @Override
    public void initView(View view) {
        // The layout must contain the ids rv, refreshView and rl, so an overriding getLayoutId has
        // to keep all three.
        mRv = view.findViewById(R.id.rv);
        mRefreshView = view.findViewById(R.id.refreshView);
        mRl = view.findViewById(R.id.rl);
        /**
         * 设置布局管理器
         */
        mLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(mLayoutManager);

        // Decoration comes from getItemDecoration, which subclasses can override.
        mRv.addItemDecoration(getItemDecoration());

        mRefreshView.setAutoRefresh(true);//显示下拉刷新
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullToRefresh();
            }
        });
        mData = new ArrayList<>();
        mAdapter = new BaseListAdapter(mRv, mData);
        mAdapter.isLoadMore(false);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(new ItemAdapter.OnLoadMoreListener() {
            @Override
            public void onRetry() {
                BaseListFragment.this.onRetry();
            }

            @Override
            public void onLoadMore() {
                BaseListFragment.this.onLoadMore();
            }
        });

        // getHeader is called twice when it is non-empty, so it should return the same view both
        // times.
        if (!Judge.isEmpty(getHeader())) {
            mAdapter.addHeaderView(getHeader());
        }

        // Runs last, after the adapter, listeners and header are in place, so subclasses can
        // adjust them.
        initOtherViews();
    }

    public abstract void initOtherViews();

    public abstract View getHeader();

    public void onLoadMore() {

    }

    public void onRetry() {

    }

    public void setBg(@ColorInt int color) {
        mRl.setBackgroundColor(color);
    }

    public ListItemDecoration getItemDecoration() {
        return DecorationFactory.create(15, 15);
    }

    public abstract String getActionBarTitle();

    /**
     * 下拉刷新
     */
    public abstract void onPullToRefresh();

    /**
     * 点击条目操作
     */
    public abstract void onItemClickOpen(T data, int position);

    @Override
    public void onItemClick(View v, int position) {
        // Pick mode example: a subclass returning 1 makes a click set result code 1, with the item
        // in the extra "data", and then call finish; returning 0 or less calls onItemClickOpen
        // instead.
        if (ItemClickFinishCode() > 0) {
            Intent intent = new Intent();
            // The cast throws ClassCastException unless the item implements Serializable, so lists
            // in pick mode need Serializable items.
            intent.putExtra("data", (Serializable) mData.get(position));
            getActivity().setResult(ItemClickFinishCode(), intent);
            // finish closes the host only when the host implements ActivityHelper.
            finish();
        } else {
            onItemClickOpen(mData.get(position), position);
        }
    }

    /**
     * Result code for pick mode; zero or less turns pick mode off.
     */
    public abstract int ItemClickFinishCode();

    /**
     * 绑定条目内容
     */
    public abstract void adapterBindData(ItemViewHolder holder, T dataItem, int position);

    public abstract int getAdapterLayoutId();

    /**
     * 获取条目布局
     */
    public int getItemLayoutRes(T dataItem, int position) {
        // Fallback row layout, used only when getAdapterLayoutId returns zero or less.
        return R.layout.item_empty;
    }

    /**
     * Declared as an inner class so it can call the enclosing fragment's binding and layout hooks.
     */
    public class BaseListAdapter extends ItemAdapter<T> {
        /**
         * 构造器
         *
         * @param mRecyclerView Recycler
         * @param dataLists     data List
         */

        public BaseListAdapter(RecyclerView mRecyclerView, List<T> dataLists) {
            super(mRecyclerView, dataLists);
        }

        @Override
        protected void bindData(ItemViewHolder holder, T dataItem, int position) {
            // Delegates to the fragment, so subclasses bind rows without subclassing the adapter.
            adapterBindData(holder, dataItem, position);
        }

        @Override
        public int getItemLayoutResId(T dataItem, int position) {
            // A positive single layout id applies to every row; otherwise getItemLayoutRes picks a
            // layout per item and position.
            if (getAdapterLayoutId() > 0) {
                return getAdapterLayoutId();
            }
            return getItemLayoutRes(dataItem, position);
        }


    }

}
