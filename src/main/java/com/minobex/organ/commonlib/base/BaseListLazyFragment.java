/*
 * A reusable list screen: subclasses supply the item layout, the row binding, the refresh handling
 * and the click handling, and this base class wires up a RecyclerView and a RefreshView around
 * them. onPre creates the shared mData list, and initViewLazy later passes that same list to the
 * adapter. Subclasses therefore fill mData and then notify mAdapter. Pull-to-refresh, load-more
 * and retry callbacks are routed to overridable methods. An item click either returns the item as
 * the activity result or calls onItemClickOpen.
 */
package com.minobex.organ.commonlib.base;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.adapter.decoration.ColorItemDecoration;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.recyclerviewtool.OnRefreshListener;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListLazyFragment<P extends BasePresenter, T> extends BaseLazyFragment<P> implements ItemAdapter.OnItemClickListener {
    /**
     * Created in onPre and handed to the adapter in initViewLazy; click positions index straight
     * into this list.
     */
    public List<T> mData;
    public BaseListAdapter mAdapter;
    public RecyclerView mRv;
    public RefreshView mRefreshView;
    private LinearLayoutManager mLayoutManager;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_baselist;
    }

    @Override
    protected void onPre() {
        // Allocated here so that initViewLazy has a non-null list to build the adapter from.
        mData = new ArrayList<>();
    }

    @Override
    public void initViewLazy(View contentView) {
        mRv = contentView.findViewById(R.id.rv);
        mRefreshView = contentView.findViewById(R.id.refreshView);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(mLayoutManager);
        // The 80dp value is converted to pixels so the divider geometry scales with screen
        // density.
        mRv.addItemDecoration(new ColorItemDecoration(Color.parseColor("#f3f3f3"), 1, DensityUtils.dp2px(80.0F), 0));
        mRefreshView.setAutoRefresh(true);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullToRefresh();
            }
        });
        mAdapter = new BaseListAdapter(mRv, mData, getAdapterLayoutId());
        // Load-more starts switched off; the listener below still forwards to onLoadMore and
        // onRetry, which do nothing unless overridden.
        mAdapter.isLoadMore(false);
        mAdapter.setOnLoadMoreListener(new ItemAdapter.OnLoadMoreListener() {
            @Override
            public void onRetry() {
                BaseListLazyFragment.this.onRetry();
            }

            @Override
            public void onLoadMore() {
                BaseListLazyFragment.this.onLoadMore();
            }
        });
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        if (!Judge.isEmpty(getHeader())) {
            mAdapter.addFooterView(getHeader());
        }
        // Runs last, so subclasses can already use mRv, mRefreshView and mAdapter here.
        initOtherViews();
    }

    /**
     * Default no-op hooks for the adapter's load-more listener; override them in subclasses that
     * enable load-more on mAdapter.
     */
    public void onRetry() {
    }

    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // A positive finish code returns the clicked item to the caller instead of opening it
        if (ItemClickFinishCode() > 0) {
            Intent intent = new Intent();
            // The cast throws ClassCastException at click time unless the item type T is
            // Serializable.
            intent.putExtra("data", (Serializable) mData.get(position));
            // The value of ItemClickFinishCode doubles as the result code the caller receives.
            getActivity().setResult(ItemClickFinishCode(), intent);
            finish();
        } else {
            onItemClickOpen(mData.get(position), position);
        }
    }

    public abstract void adapterBindData(ItemViewHolder holder, T data, int position);

    public abstract int getAdapterLayoutId();

    public abstract void initOtherViews();

    public abstract String getActionBarTitle();

    public abstract View getHeader();

    public abstract void onPullToRefresh();

    /**
     * Return a value above zero to make a click hand the item back and finish; zero or less opens
     * it through onItemClickOpen.
     */
    public abstract int ItemClickFinishCode();

    public abstract void onItemClickOpen(T data, int position);


    /**
     * Declared as an inner class rather than static, so bindData can reach the enclosing
     * fragment's adapterBindData.
     */
    public class BaseListAdapter extends ItemAdapter<T> {
        public BaseListAdapter(RecyclerView recyclerView, List<T> data, int itemLayout) {
            super(recyclerView, data, itemLayout);
        }


        @Override
        protected void bindData(ItemViewHolder holder, T data, int position) {
            adapterBindData(holder, data, position);
        }
    }
}
