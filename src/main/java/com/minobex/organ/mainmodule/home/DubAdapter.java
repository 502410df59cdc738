/*
 * Shows dubbing works as a cover image plus a student name in a horizontal list inside the home
 * page's dubbing section.
 */
package com.minobex.organ.mainmodule.home;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.DubBean;

import java.util.ArrayList;

public class DubAdapter extends ItemAdapter<DubBean> {
    public DubAdapter(RecyclerView mRecyclerView) {
        // Starts with an empty list and one item layout; the data arrives later through
        // setDataLists.
        super(mRecyclerView, new ArrayList(), R.layout.sub_item_dub);
    }
    @Override
    protected void bindData(ItemViewHolder holder, DubBean data, int position) {
        holder.setImageUrl(R.id.iv_bg,data.getCoverPic());
        holder.setText(R.id.tv_title,data.getStuName());
    }
}
