/*
 * Binds tasks to the home page task section's ListView; HomeAdapter builds a new instance each
 * time that section is bound. Rows look like HomeworkTaskAdapter's rows. A tap on the row logs a
 * learning-task event labeled with the task's state, then opens the homework flow, and expired
 * tasks only get a toast.
 */
package com.minobex.organ.mainmodule.home;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.adapter.CommonListAdapter;
import com.minobex.aicenter.xframe.adapter.ListViewHolder;
import com.minobex.aicenter.xframe.utils.DateUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ClassStatusView;
import com.minobex.organ.commonlib.widget.glides_widget.GlideApp;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.TaskBean;

public class TaskAdapter extends CommonListAdapter<TaskBean> {
    /**
     * A copy of the context is kept so that the click handler can pass it to
     * StatisticsEventManager.
     */
    private Context context;

    public TaskAdapter(Context context) {
        super(context, R.layout.sub_item_task);
        this.context = context;
    }

    @Override
    protected void convert(ListViewHolder helper, TaskBean data, int position) {
        ClassStatusView csv = helper.getView(R.id.csv);
        // The status mapping is the same as HomeworkTaskAdapter's: 0 to 3 become badge states 7 to
        // 10, and 4 becomes stars from the score. Other codes leave the recycled badge unchanged.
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
        helper.setText(R.id.tv_study_name,data.getHomeworkName());
        helper.setText(R.id.tv_class_name,data.getClassName());
        String str="";
        // The teacher name may be absent, so it is checked for null before its length is read.
        if(data.getTeacherName()!=null&&data.getTeacherName().length()>4)
        {
            // Names longer than four characters are cut to four plus "...", so "ABCDEF" becomes
            // "ABCD...". A null name adds only the separator and the date.
            str= str+ (data.getTeacherName().substring(0, 4) + "...");
        }else if(data.getTeacherName()!=null) {
            str= str+data.getTeacherName();
        }
        str=str+"<font color='#e7e7e7'>&emsp;|&emsp;</font>";
        str=str+ DateUtils.formatDate(data.getEndDate())+"截止";
        TextView textView=helper.getView(R.id.tv_name);
        // Html.fromHtml is needed because of the colored separator span added above.
        textView.setText(Html.fromHtml(str));

        // The whole row is clickable through the convert view, and the listener is replaced on
        // each convert so it uses the current task.
        helper.getConvertView().setOnClickListener(v -> {
            if (data.getCompleteStatus() == 3) {
                ToastUtils.show("该作业已过期");
            }else{
                // The state label records the action: status 0 and status 1 each get their own
                // label, and every other status that is not expired (2, 4 or any other) gets the
                // "resubmit" label.
                String state="";
                if (data.getCompleteStatus() == 0) {
                    state="去完成";
                }
                else if (data.getCompleteStatus() == 1) {
                    state="继续完成";

                } else {
                    state="去补交";
                }
                // The event is logged before navigation and includes the fixed entrance label for
                // the home shortcut.
                StatisticsEventManager.onEvent(context,"learning_tasks",
                        HashMapUtil.getHashMapStr("taskState#taskEntrance",state,"首页快捷入口"));
                ARouter.getInstance()
                        .build("/class/FLWorkFlowMainVC")
                        .withString("homeworkId", data.getHomeworkId())
                        .navigation();
            }
        });
        // The avatar is cropped into a circle, and the default teacher head is shown while it
        // loads and if the load fails.
        GlideApp
                .with(helper.getView(R.id.iv))
                .load(data.getTeacherHeadPortrait())
                .circleCrop()
                .placeholder(R.mipmap.ic_teacher_head)
                .error( R.mipmap.ic_teacher_head)
                .into((ImageView) helper.getView(R.id.iv));
    }

}
