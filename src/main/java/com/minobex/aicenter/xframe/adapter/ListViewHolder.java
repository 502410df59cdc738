/*
 * Holder for CommonListAdapter rows that tags its row view with itself so a recycled view leads
 * back to it, and caches child lookups by id.
 */
package com.minobex.aicenter.xframe.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of a CommonListAdapter row, kept as the row view's tag.
 */
public class ListViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ListViewHolder(View convertView) {
        this.convertView = convertView;
        // CommonListAdapter.getView reads this tag to reuse the holder, so without it a recycled
        // row would come back with no holder.
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public View getConvertView() {
        return convertView;
    }
}
