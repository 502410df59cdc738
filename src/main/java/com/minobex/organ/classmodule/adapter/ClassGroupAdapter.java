/*
 * Adapter for the unit-range chips. Each row shows its label, coloured by the selected flag, so
 * changing selection means updating the beans and rebinding the rows.
 */
package com.minobex.organ.classmodule.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.adapter.BaseRecyclerAdapter;
import com.minobex.aicenter.xframe.adapter.BaseViewHolder;
import com.minobex.organ.classmodule.R;
import com.minobex.organ.classmodule.bean.ClassGroupBean;

import java.util.ArrayList;

/**
 * Unit-range chips of ClassGroupNavigator; the selected one is drawn in the primary colour.
 */
public class ClassGroupAdapter extends BaseRecyclerAdapter<ClassGroupBean> {

    public ClassGroupAdapter(RecyclerView mRecyclerView) {
        // Starts with an empty list; rows are supplied later through the base adapter.
        super(mRecyclerView, new ArrayList<>(), R.layout.class_item_group);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassGroupBean data, int position) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(data.getLabel());
        // The colour is resolved on every bind, so a bean's selected state shows only once its row
        // is rebound.
        tv.setTextColor(AppContext.getColor(data.isSelected() ? R.color.colorPrimary : R.color.text_gray));
    }
}
