/*
 * Lets subclasses bind rows through a BaseViewHolder by bridging ItemAdapter's bindData to an
 * abstract overload.
 */
package com.minobex.aicenter.xframe.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The older form of ItemAdapter, whose rows bind through a BaseViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends ItemAdapter<T> {

    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> dataLists, int layoutId) {
        super(recyclerView, dataLists, layoutId);
    }

    protected abstract void bindData(BaseViewHolder holder, T data, int position);

    @Override
    protected void bindData(ItemViewHolder holder, T data, int position) {
        // The cast always holds because ItemViewHolder extends BaseViewHolder, and it picks the
        // abstract overload instead of recursing into this method.
        bindData((BaseViewHolder) holder, data, position);
    }
}
