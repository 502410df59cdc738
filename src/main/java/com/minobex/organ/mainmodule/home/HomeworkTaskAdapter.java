/*
 * Binds homework tasks to a RecyclerView list. Each row shows a status badge, the homework and
 * class names, an HTML line with the teacher and due date, and the teacher's round avatar. A tap
 * on the row opens the homework flow, except for expired tasks.
 */
package com.minobex.organ.mainmodule.home;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.utils.DateUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ClassStatusView;
import com.minobex.organ.commonlib.widget.glides_widget.GlideApp;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.TaskBean;

public class HomeworkTaskAdapter extends ItemAdapter<TaskBean> {
    public HomeworkTaskAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.item_task_homework);
    }
    @Override
    protected void bindData(ItemViewHolder holder, TaskBean data, int position) {
        ClassStatusView csv = holder.getView(R.id.csv);
        // The completion status codes map to badge states: 0, 1, 2 and 3 map to fixed states 7 to
        // 10. For status 4, the star count comes from the score. Any other code leaves the badge
        // as it was in the recycled view.
        switch (data.getCompleteStatus()){
            case 0:
                csv.setStatus(7);
                break;
            case 1:
                csv.setStatus(8);
                break;
            case 2:
                csv.setStatus(9);
                break;
            //已过期
            case 3:
                csv.setStatus(10);
                break;
            //已完成
            case 4:
                csv.setStatus(ScoreUtils.getStarsByScore(data.getScore()));
                break;
        }
        holder.setText(R.id.tv_study_name,data.getHomeworkName());
        holder.setText(R.id.tv_class_name,data.getClassName());
        String str="";
        if(!Judge.isEmpty(data.getTeacherName())){
            // Teacher names longer than four characters are cut to four plus "..." (for example,
            // "ABCDEF" becomes "ABCD..."). An empty or null name adds nothing, and the line starts
            // with the separator.
            if(data.getTeacherName().length()>4)
            {
                str= str+ (data.getTeacherName().substring(0, 4) + "...");
            }else {
                str= str+data.getTeacherName();
            }
        }
        // The separator is a light-gray HTML font span with em spaces, so the text must be passed
        // through Html.fromHtml, not set as plain text.
        str=str+"<font color='#e7e7e7'>&emsp;|&emsp;</font>";
        str=str+ DateUtils.formatDate(data.getEndDate())+"截止";
        TextView textView=holder.getView(R.id.tv_name);
        textView.setText(Html.fromHtml(str));
        // The listener is on the R.id.sl view, not the whole row. Status 3 shows an "expired"
        // toast, and every other status opens the homework flow by id.
        holder.getView(R.id.sl).setOnClickListener(v -> {
            if (data.getCompleteStatus() == 3) {
                ToastUtils.show("该作业已过期");
            }else{
                if (data.getCompleteStatus() == 0) {
                }
                else if (data.getCompleteStatus() == 1) {
                } else {
                }
                ARouter.getInstance()
                        .build("/class/FLWorkFlowMainVC")
                        .withString("homeworkId", data.getHomeworkId())
                        .navigation();
            }
        });
        // Glide crops the avatar into a circle and uses the default teacher head both while
        // loading and when the load fails.
        GlideApp
                .with(holder.getView(R.id.iv))
                .load(data.getTeacherHeadPortrait())
                .circleCrop()
                .placeholder(R.mipmap.ic_teacher_head)
                .error( R.mipmap.ic_teacher_head)
                .into((ImageView) holder.getView(R.id.iv));
    }
}
