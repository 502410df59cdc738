/*
 * Shows the sub-tasks of a homework. Each row has a parent category title, a subtitle, an icon
 * picked by category id, a state button styled from the sub-completion status, and a share medal.
 * The public helpers setButtonState and setTaskIcon do the styling for bindData. isAllUnstarted
 * inspects the whole data list.
 */
package com.minobex.organ.classmodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.classmodule.R;
import com.minobex.organ.commonlib.bean.HomeWorkBean;

public class TaskAdapter extends ItemAdapter<HomeWorkBean> {

    public TaskAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.class_item_task);
    }

    /**
     * Status 1 gives the purple in-progress style and 2 the outlined completed style. Any other
     * value, including 0, gives the yellow not-started style with brown text.
     */
    public void setButtonState(TextView tvbButton, int code) {
        switch (code) {
            case 1://1	进行中
                tvbButton.setBackgroundResource(R.drawable.bt_selector_purple);
                tvbButton.setTextColor(AppContext.getColor(R.color.white));
                tvbButton.setText("进行中");
                break;
            case 2://2	已完成
                tvbButton.setBackgroundResource(R.drawable.bg_btn_stroke);
                tvbButton.setTextColor(AppContext.getColor(R.color.colorPrimary));
                tvbButton.setText("已完成");
                break;
            default://未开始
                tvbButton.setBackgroundResource(R.drawable.bt_selector_yellow);
                tvbButton.setTextColor(AppContext.getColor(R.color.text_brown));
                tvbButton.setText("未开始");
                break;
        }
    }

    public void setTaskIcon(ImageView iv, int code) {
        // Picks the task icon by category id
        switch (code) {
            case 1:
                iv.setImageResource(R.mipmap.class_ic_follow_read_task_detail);
                break;
            case 11:
                iv.setImageResource(R.mipmap.class_ic_exercise_task_detail);
                break;
            case 7:
                iv.setImageResource(R.mipmap.class_ic_book_recitetask_detail);
                break;
            case 4:
                iv.setImageResource(R.mipmap.class_ic_recite_word_task_detail);
                break;
            case 5:
                iv.setImageResource(R.mipmap.class_ic_book_read_task_detail);
                break;
            // Ids 1, 11, 7, 4 and 5 have their own icons; every other id, including 9, gets this
            // default icon.
            default:
                iv.setImageResource(R.mipmap.class_ic_dub_task_detail);
                break;
        }
    }

    @Override
    protected void bindData(ItemViewHolder holder, HomeWorkBean data, int position) {
        //父层级标题
        holder.setText(R.id.tv_title, data.getParentCategoryName());
        holder.setText(R.id.tv_sub_title, data.getSubTitle());
        TextView tVButton = (TextView) holder.getView(R.id.tv_status_task_detail);
        ImageView iv = (ImageView) holder.getView(R.id.iv_label);
        ImageView medal = (ImageView) holder.getView(R.id.iv_share_medal);
        setTaskIcon(iv, data.getCategoryId());
        setButtonState(tVButton, data.getSubCompleteStatus());

        // The medal can appear only for category 9, and only when the item reports a share. Every
        // other category hides it, so a recycled row never keeps a medal from an earlier bind.
        if (9 == data.getCategoryId()) {
            medal.setVisibility(data.isHasShare() ? View.VISIBLE : View.GONE);
        } else {
            medal.setVisibility(View.GONE);
        }
        View lineView = holder.getView(R.id.view_line);
        // Only the last row hides its divider: with 4 items, position 3 gets INVISIBLE, which
        // unlike GONE still keeps the divider's space in the layout.
        lineView.setVisibility(position == getDataCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns true when the sub-completion statuses sum to zero, so statuses 0, 0, 0 give true and
     * 0, 1, 0 give false. An empty list also returns true.
     */
    public boolean isAllUnstarted() {
        int count = 0;
        for (HomeWorkBean data : getDataLists()) {
            count += data.getSubCompleteStatus();
        }
        if (count == 0) {
            return true;
        }
        return false;
    }
}
