/*
 * Builds configured bigkoo TimePickerView instances for picking dates. Each short overload fills
 * in defaults and delegates to the twelve-argument getTimePicker. That method replaces -1 colors,
 * an empty title and null dates with defaults, picks which wheels to show, configures a
 * TimePickerBuilder and builds the view. When bottom display is requested and the picker has a
 * dialog, it then moves that dialog to slide up from the bottom of the screen.
 */
package com.minobex.organ.commonlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.minobex.organ.commonlib.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 时间选择工具
 */
public class TimePickerUtils {
    private static final String TAG = "TimePickerUtils";

    public static TimePickerView getTimePicker(Context myActivity, OnTimeSelectListener timeSelectListener){
        // Null dates fall back inside the full overload to a range from 2000-01-01 to now,
        // starting at now. The picker shows year, month and day and is anchored to the bottom.
        return getTimePicker(myActivity, timeSelectListener, null,null,null);
    }

    public static TimePickerView getTimePicker(Context myActivity, OnTimeSelectListener timeSelectListener,
                                          Calendar minDate, Calendar maxDate, Calendar curDate) {
        return getTimePicker(myActivity, timeSelectListener, minDate, maxDate, curDate,
                true, -1, -1,
                "", true, true, false);
    }

    public static TimePickerView getTimePickerYearMonth(Context myActivity, OnTimeSelectListener timeSelectListener){
        return getTimePickerYearMonth(myActivity, timeSelectListener, null,null,null);
    }

    public static TimePickerView getTimePickerYearMonth(Context myActivity, OnTimeSelectListener timeSelectListener,
                                          Calendar minDate, Calendar maxDate, Calendar curDate) {
        // Same as getTimePicker, except isYearMonthDay and isYMDHM are both false, so only the
        // year and month wheels are shown.
        return getTimePicker(myActivity, timeSelectListener, minDate, maxDate, curDate,
                true, -1, -1,
                "", true, false, false);
    }

    public static TimePickerView getTimePickerYMDHM(Context myActivity, OnTimeSelectListener timeSelectListener){
        // The same instance serves as both the lower bound and the initial selection, so the range
        // starts at the current moment and the picker opens there.
        final Calendar minDate = Calendar.getInstance();
        final Calendar maxDate = Calendar.getInstance();
        // Month is zero-based, so this is 1 January 2030; set(y, m, d) leaves the hour and minute
        // at the current time's values.
        maxDate.set(2030, 0, 1);
        return getTimePicker(myActivity, timeSelectListener, minDate, maxDate, minDate,
                true, -1, -1,
                "", true, false, true);
    }

    /**
     * 返回一个时间选择器
     * @param minDate 最小时间（年）
     * @param maxDate 最大时间（年）
     * @param curDate 当前时间
     * @param canCancel 是否可以点击外部取消
     * @param ensureColorId 确认按钮颜色，-1 使用默认颜色
     * @param cancelColorId 取消按钮颜色，-1 使用黑色
     * @param isShowBottom 是否底部展示
     * @param isYearMonthDay 是否年月日
     * @param isYMDHM 是否年月日 时分
     */
    public static TimePickerView getTimePicker(Context myActivity, OnTimeSelectListener timeSelectListener,
                                          Calendar minDate, Calendar maxDate, Calendar curDate,
                                          boolean canCancel, int ensureColorId, int cancelColorId, String title,
                                          boolean isShowBottom, boolean isYearMonthDay, boolean isYMDHM){
        WeakReference<Context> context = new WeakReference<>(myActivity);
        // -1 means use the default color: submit becomes the color_7263ff resource and cancel
        // becomes black.
        if(ensureColorId == -1){
            ensureColorId = ContextCompat.getColor(myActivity, R.color.color_7263ff);
        }
        if(cancelColorId == -1){
            cancelColorId = Color.BLACK;
        }
        if(TextUtils.isEmpty(title)){
            title = "日期选择";
        }
        // set(2000, 0, 1) changes only year, month and day, so the default minimum is 1 January
        // 2000 at the current time of day.
        if(minDate == null){
            minDate = Calendar.getInstance();
            minDate.set(2000, 0, 1);
        }
        if(maxDate == null){
            maxDate = Calendar.getInstance();
        }
        boolean[] type;
        // The six flags map to year, month, day, hour, minute and second. isYearMonthDay is
        // checked first, so if both flags are true only the date wheels appear; with both false,
        // only year and month show.
        if(isYearMonthDay){
            type = new boolean[]{true, true, true, false, false, false};
        }else if(isYMDHM){
            type = new boolean[]{true, true, true, true, true, false};
        }else{
            type = new boolean[]{true, true, false, false, false, false};
        }
        if(curDate == null){
            curDate = Calendar.getInstance();
        }
        TimePickerBuilder builder = new TimePickerBuilder(context.get(),
                timeSelectListener);
        builder.setOutSideCancelable(canCancel) //点击外部能关闭选择器
                .setSubmitColor(ensureColorId)//确定按钮字体颜色
                .isCyclic(false)//是否在选项之间循环滚动
                .isDialog(false)
                .setType(type)//显示年月日时分秒
                .setGravity(Gravity.CENTER)//选中项文字的对齐
                .setDate(curDate)//当前选中的项
                .setCancelColor(cancelColorId)//取消按钮字体颜色
                .setRangDate(minDate, maxDate)//时间范围
                .setContentTextSize(21)
                .isCenterLabel(true) //只显示中间选中项的单位
                .setTitleText(title); //标题
        TimePickerView pvTime = builder.build();
        if(!isShowBottom){
            return pvTime;
        }
        Dialog mDialog = pvTime.getDialog();
        // The adjustments run only when the picker exposes a dialog; otherwise the view is
        // returned with the library's default layout.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            // The container fills the width with zero side margins and sits at the bottom,
            // matching the window gravity set below.
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // On the 0-to-1 dim scale, where 1 is fully dark, 0.3 gives a light dim behind the
                // dialog.
                dialogWindow.setDimAmount(0.3f);
            }
        }
        return pvTime;
    }
}
