/*
 * Holder for ItemAdapter rows that adds typed setters over BaseViewHolder's cached lookup and
 * routes clicks on registered children back to the adapter. Several methods are other names for
 * the same action: findView for getView, getConvertView and getItemView for the row, and five
 * names for registering a clickable child, all ending in setViewClickListener.
 */
package com.minobex.aicenter.xframe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;

/**
 * Holder of an ItemAdapter row. Children registered as clickable report to the adapter's
 * OnItemChildClickListener with this holder's adapter position (headers included).
 */
public class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Kept so onClick can reach the adapter's child listener.
     */
    private final ItemAdapter<?> adapter;

    public ItemViewHolder(@NonNull View itemView, ItemAdapter<?> adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public <V extends View> V findView(int id) {
        return getView(id);
    }

    public View getConvertView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden child takes no space.
     */
    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setImageUrl(int id, String url) {
        // The child must be an ImageView, and loading goes through ImageLoader2's shared instance.
        ImageLoader2.getInstance().load((ImageView) getView(id), url);
    }

    public void loadImage(int id, String url, RequestOptions options) {
        // Casting options to Object selects ImageLoader2's load overload whose third parameter is
        // an Object.
        ImageLoader2.getInstance().load((ImageView) getView(id), url, (Object) options);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /** Makes the child report to the adapter's OnItemChildClickListener. */
    public void setViewClickListener(View view) {
        // The holder itself is the listener, so all registered children in a row share it, and the
        // clicked view tells them apart.
        view.setOnClickListener(this);
    }

    public void setViewClick(View view) {
        setViewClickListener(view);
    }

    public void setClickListener(int id) {
        setViewClickListener(getView(id));
    }

    public void setChildClick(int id) {
        setClickListener(id);
    }

    public void addClickableChild(int id) {
        setClickListener(id);
    }

    public void addOnClickListener(int id) {
        setClickListener(id);
    }

    @Override
    public void onClick(View v) {
        // The holder passes itself, so the adapter reads the position at click time, after any
        // moves.
        adapter.onChildClick(this, v);
    }
}
