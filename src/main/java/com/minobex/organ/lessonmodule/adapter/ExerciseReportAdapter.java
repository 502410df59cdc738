/*
 * Binds one report row per answer bean. The row shows its 1-based position and takes the right or
 * wrong look from the bean's score. Rows come from the list held by ItemAdapter, which calls
 * bindData for each visible position.
 */
package com.minobex.organ.lessonmodule.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.bean.AnswerDetailResponsesBean;

import java.util.ArrayList;

/**
 * Lists the answer report numbers, marking each item right or wrong by its score.
 */
public final class ExerciseReportAdapter extends ItemAdapter<AnswerDetailResponsesBean> {

    public ExerciseReportAdapter(RecyclerView rv) {
        // Starts with an empty list; rows are added later through the base adapter.
        super(rv, new ArrayList<AnswerDetailResponsesBean>(), R.layout.item_exercise_report);
    }

    /**
     * Fills one reused row. Each null check stops binding early, so a row with no bean or no
     * number view keeps whatever it showed before.
     */
    @Override
    protected void bindData(ItemViewHolder holder, AnswerDetailResponsesBean responsesBean, int position) {
        if (holder != null) {
            if (responsesBean != null) {
                TextView tvNum = holder.getView(R.id.id_tv_num);
                if (tvNum != null) {
                    // Position is zero-based, so the first answer shows "1" and the tenth shows
                    // "10".
                    tvNum.setText(String.valueOf(position + 1));
                    ImageView ivLabel = holder.getView(R.id.id_iv_label);
                    // If the label view is missing, the number is still set, but its colour and
                    // background keep the previous item's look.
                    if (ivLabel != null) {
                        // Only a score of exactly 100 counts as right; the float is truncated
                        // first, so 99.9 becomes 99 and shows as wrong.
                        if ((int)(float)responsesBean.score == 100) {
                            //回答正确
                            tvNum.setTextColor(Color.parseColor("#67CF84"));
                            // Both branches set the text color, the background and the label
                            // together, so a reused row never keeps the look of the previous item.
                            tvNum.setBackground(ContextCompat.getDrawable(tvNum.getContext(), R.drawable.bg_item_right));
                            ivLabel.setImageDrawable(ContextCompat.getDrawable(tvNum.getContext(), R.mipmap.ic_report_label_right));
                        } else {
                            //回答错误
                            tvNum.setTextColor(Color.parseColor("#F96D5F"));
                            tvNum.setBackground(ContextCompat.getDrawable(tvNum.getContext(), R.drawable.bg_item_wrong));
                            ivLabel.setImageDrawable(ContextCompat.getDrawable(tvNum.getContext(), R.mipmap.ic_report_label_wrong));
                        }
                    }
                }
            }
        }
    }

}
