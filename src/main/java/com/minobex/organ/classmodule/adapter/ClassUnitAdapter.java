/*
 * Lists course units. Each unit is a title row and, when it has homework, a nested non-scrolling
 * list of that homework drawn by ClassTaskAdapter. The row layout is chosen per item from whether
 * its homework list is empty, and the nested list is rebuilt from scratch on each bind.
 */
package com.minobex.organ.classmodule.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.utils.DecorationUtils;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.widget.NoScrollRecyclerView;
import com.minobex.organ.classmodule.R;
import com.minobex.organ.classmodule.bean.UnitHomeWorkBean;
import com.minobex.organ.commonlib.utils.Judge;

import java.util.ArrayList;

public class ClassUnitAdapter extends ItemAdapter<UnitHomeWorkBean> {

    /**
     * Starts with an empty list, and units are added later through the base adapter.
     */
    public ClassUnitAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.class_item_class_unit);
    }

    @Override
    public int getItemLayoutResId(UnitHomeWorkBean data, int position) {
        if (Judge.isEmpty(data.getHomewkList())) {
            return R.layout.class_item_class_unit;
        }
        return R.layout.class_item_class_unit_hasclass;
    }

    @Override
    protected void bindData(ItemViewHolder holder, UnitHomeWorkBean data, int position) {
        // The title joins "Unit", the order number and the unit name, so order 3 named Animals
        // reads "Unit 3 Animals".
        holder.setText(R.id.tv_unit_name, "Unit " + data.getUnitOrderNum() + " " + data.getUnitName());
        if (getItemViewType(position + 1) == R.layout.class_item_class_unit_hasclass) {
            NoScrollRecyclerView noScrollRecyclerView = (NoScrollRecyclerView) holder.getView(R.id.nrv);
            // A new layout manager, adapter and spacing decoration are created on every bind;
            // decorations left from an earlier bind of a recycled view are removed first.
            noScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ClassTaskAdapter adapter = new ClassTaskAdapter(noScrollRecyclerView);
            while (noScrollRecyclerView.getItemDecorationCount() > 0) {
                noScrollRecyclerView.removeItemDecorationAt(0);
            }
            noScrollRecyclerView.addItemDecoration(
                    DecorationUtils.spacing(
                            DensityUtils.dp2px(10.0F),
                            DensityUtils.dp2px(10.0F)
                    )
            );
            // The fresh adapter is attached first, and the unit's homework is then fed to it
            // through addAll.
            noScrollRecyclerView.setAdapter(adapter);
            adapter.addAll(data.getHomewkList());
        }
    }

}
