/*
 * Renders homework category results as rows holding the category name, a star rating derived from
 * the score, a detail button and a divider; the list starts empty and bindData fills each row by
 * position.
 */
package com.minobex.organ.lessonmodule.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.commonlib.bean.HomeworkClassifyBean;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ClassStatusView;
import com.minobex.organ.lessonmodule.R;

import java.util.ArrayList;

public class HomeworkClassifyAdapter extends ItemAdapter<HomeworkClassifyBean> {

    public HomeworkClassifyAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.item_all_result);
    }

    @Override
    protected void bindData(ItemViewHolder holder, HomeworkClassifyBean data, int position) {
        TextView tv_content_result = holder.getView(R.id.tv_content_result);
        // An empty name is shown as an empty string.
        tv_content_result.setText(Judge.isEmpty(data.getCategoryName()) ? "" : data.getCategoryName());

        ClassStatusView starView = holder.getView(R.id.csv_result);

        // ScoreUtils turns the raw score into the star count that ClassStatusView displays.
        starView.setStatus(ScoreUtils.getStarsByScore(data.getScore()));

        // The click is registered through the holder, so the adapter's owner handles the detail
        // button.
        holder.setClickListener(R.id.tv_button_detail_result);
        View view_line_read_result = holder.getView(R.id.view_line_read_result);
        // Only the last row hides its divider, and INVISIBLE keeps the divider's space; with 4
        // items only position 3 hides it.
        view_line_read_result.setVisibility(position == getDataCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

}
