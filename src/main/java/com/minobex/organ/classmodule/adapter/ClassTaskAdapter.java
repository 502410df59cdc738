/*
 * Binds each class homework item to a row: a status badge taken from the completion status (or a
 * star count from the score once completed), the homework and class names, a teacher-and-deadline
 * line rendered from HTML, and the teacher avatar. Tapping a row logs a statistics event with the
 * task state and then routes to the homework workflow screen with the homework id. Expired
 * homework shows a toast instead of navigating.
 */
package com.minobex.organ.classmodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.utils.DateUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.classmodule.R;
import com.minobex.organ.classmodule.bean.ClassHomeworkBean;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ClassStatusView;

public class ClassTaskAdapter extends ItemAdapter<ClassHomeworkBean> {

    /**
     * Uses the single row layout and passes no list, so rows appear once items are added through
     * the base adapter, as ClassUnitAdapter does with addAll.
     */
    public ClassTaskAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.class_item_class_task);
    }

    @Override
    protected void bindData(ItemViewHolder holder, ClassHomeworkBean data, int position) {
        ClassStatusView csv = (ClassStatusView) holder.getView(R.id.csv);
        // Maps the homework completion status to the status view's display state
        switch (data.getCompleteStatus()) {
            // A value outside 0 to 4 matches no case, so the badge keeps whatever status a
            // recycled view was last given.
            case 0:
                csv.setStatus(7);
                break;
            case 1:
                csv.setStatus(8);
                break;
            case 2:
                csv.setStatus(9);
                break;
            case 3://Expired
                csv.setStatus(10);
                break;
            case 4://Completed, shown as stars from the score
                csv.setStatus(ScoreUtils.getStarsByScore(data.getScore()));
                break;
        }

        holder.setText(R.id.tv_study_name, data.getHomeworkName());
        holder.setText(R.id.tv_class_name, data.getClassName());

        String str = "";
        // Teacher names longer than four characters are cut to their first four plus "...", so a
        // six-character name shows four characters and the ellipsis. A null name adds nothing, and
        // the line then starts with the separator.
        if (data.getTeacherName() != null && data.getTeacherName().length() > 4) {
            str += data.getTeacherName().substring(0, 4) + "...";
        } else if (data.getTeacherName() != null) {
            str += data.getTeacherName();
        }
        // The separator is a light-grey bar padded with em spaces; it depends on Html.fromHtml to
        // apply the font colour and the entities. The formatted end date follows it with the
        // deadline suffix.
        str += "<font color='#e7e7e7'>&emsp;|&emsp;</font>";
        str += DateUtils.formatDate(data.getEndDate()) + "截止";
        ((TextView) holder.getView(R.id.tv_name)).setText(Html.fromHtml(str));

        // An empty or missing portrait URL falls back to the bundled default teacher head image.
        if (!Judge.isEmpty(data.getTeacherHeadPortrait())) {
            holder.setImageUrl(R.id.iv, data.getTeacherHeadPortrait());
        } else {
            holder.setImageResource(R.id.iv, R.mipmap.ic_teacher_head);
        }

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 3 blocks navigation. Statuses 2 and 4 both reach the last branch and
                // are reported with the same late-submission label.
                if (data.getCompleteStatus() != 3) {
                    String state = "";
                    if (data.getCompleteStatus() == 0) {
                        state = "开始学习";
                    } else if (data.getCompleteStatus() == 1) {
                        state = "继续完成";
                    } else {
                        state = "去补交";
                    }
                    // The event is sent before routing and carries the state label together with
                    // the class-detail entrance text.
                    StatisticsEventManager.onEvent(getContext(), "learning_tasks", HashMapUtil.getHashMapStr("taskState#taskEntrance", state, "班级详情"));

                    ARouter.getInstance()
                            .build("/class/FLWorkFlowMainVC")
                            .withString("homeworkId", data.getHomeworkId())
                            .navigation();
                } else {
                    ToastUtils.show("当前作业已过期");
                }
            }
        });
    }

}
