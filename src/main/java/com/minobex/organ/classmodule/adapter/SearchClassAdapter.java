/*
 * Renders class search results: class and teacher names, a circle-cropped teacher avatar loaded
 * through Glide, a status label, and an add button whose clicks go through the holder's child
 * click listener. The add button is hidden when the join tag is 1 or the class status is 1.
 */
package com.minobex.organ.classmodule.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.classmodule.R;
import com.minobex.organ.classmodule.bean.ClassBean;

import java.util.ArrayList;

public class SearchClassAdapter extends ItemAdapter<ClassBean> {

    public SearchClassAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.class_item_searchclass);
    }

    @Override
    protected void bindData(ItemViewHolder holder, ClassBean data, int position) {
        ImageView mIvAdd = (ImageView) holder.getView(R.id.iv_add);
        // The click listener is registered on every bind, before visibility is decided, so a
        // hidden button still carries it.
        holder.addOnClickListener(R.id.iv_add);
        if (data.getJoinTag() == 1) {
            mIvAdd.setVisibility(View.GONE);
            mIvAdd.setImageResource(R.mipmap.ic_circle_add_gray);
        } else {
            mIvAdd.setVisibility(View.VISIBLE);
            mIvAdd.setImageResource(R.mipmap.ic_circle_add);
        }
        holder.setText(R.id.tv_class_name, data.getClassName());
        holder.setText(R.id.tv_teacher_name, data.getTeacherName());
        holder.loadImage(R.id.iv_teacher_avatar, data.getTeacherHeadPortrait(),
                RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
        // This check runs after the join-tag branch, so an ended class hides the button even when
        // that branch has just made it visible.
        if (data.getClassStatus() == 1) {
            holder.setText(R.id.tv_status, "已结束");
            holder.setVisible(R.id.iv_add, false);
        } else {
            holder.setText(R.id.tv_status, "创建");
        }
    }

}
