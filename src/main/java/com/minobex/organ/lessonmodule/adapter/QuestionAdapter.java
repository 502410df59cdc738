/*
 * Renders one result row per question, labelled with a fixed prefix and the 1-based position, plus
 * a star rating from the question's score, a detail button whose click goes to the owner, and a
 * divider hidden on the last row.
 */
package com.minobex.organ.lessonmodule.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.commonlib.bean.QuestionBean;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ClassStatusView;
import com.minobex.organ.lessonmodule.R;

import java.util.ArrayList;

public class QuestionAdapter extends ItemAdapter<QuestionBean> {

    public QuestionAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.item_all_result);
    }

    @Override
    protected void bindData(ItemViewHolder holder, QuestionBean data, int position) {
        TextView tv_content_result = holder.getView(R.id.tv_content_result);
        // Position 0 shows the prefix followed by 1; the label does not depend on the bean's
        // content.
        tv_content_result.setText("课文" + (position + 1));

        ClassStatusView starView = holder.getView(R.id.csv_result);

        starView.setStatus(ScoreUtils.getStarsByScore(data.getScore()));

        holder.setClickListener(R.id.tv_button_detail_result);

        View view_line_read_result = holder.getView(R.id.view_line_read_result);
        // With 3 rows only position 2 hides its divider, and INVISIBLE keeps row heights equal.
        view_line_read_result.setVisibility(position == getDataCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

}
