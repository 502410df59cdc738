/*
 * ListView adapter that inflates one layout per row and reuses rows through a ListViewHolder kept
 * as the view's tag, while subclasses fill each row in convert. Data arrives only through
 * setDataList, which replaces the list and refreshes the view.
 */
package com.minobex.aicenter.xframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one row layout.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int layoutId;
    /**
     * Never null, because setDataList swaps a null argument for an empty list, so getCount then
     * reports 0.
     */
    private List<T> dataList = new ArrayList<>();

    public CommonListAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ListViewHolder holder, T data, int position);

    public void setDataList(List<T> dataList) {
        // The given list itself is kept, so later changes to it appear only after another
        // notifyDataSetChanged.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder as the tag set in the ListViewHolder
        // constructor, while a fresh view gets a new holder that tags itself.
        ListViewHolder holder = convertView == null
                ? new ListViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
                : (ListViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
