/*
 * Shows an exercise result: a CircleProgress ring, two percentage labels and a time label,
 * inflated from a layout. setProgress starts the ring's animation, and each animated value comes
 * back through the listener set in init. That listener colours both labels with the ring's 60/80
 * bands and writes the number into the first label, so text and ring stay in step.
 */
package com.minobex.organ.commonlib.widget.circlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.organ.commonlib.R;

/***********************************************************
 * Description：练习结果
 * <p>
 ***********************************************************/
public class ExerciseResultView extends RelativeLayout {

    private TextView mTvPercent;
    private TextView mTvPercent1;
    private CircleProgress mCp;
    private TextView mTvTime;

    public ExerciseResultView(Context context) {
        this(context, null);
    }

    public ExerciseResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this RelativeLayout; the
        // lookups below depend on those ids existing in that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_exercise_view, this);
        mTvPercent = view.findViewById(R.id.tv_percent);
        mTvPercent1 = view.findViewById(R.id.tv_percent1);
        mCp = view.findViewById(R.id.cp);
        mTvTime = view.findViewById(R.id.tv_time);

        mCp.setListener(new CircleProgress.onPositionChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                // Thresholds match CircleProgress.onDraw so text and ring change colour together;
                // e.g. 59 uses the first colour and 60 switches to the second.
                if (progress < 60) {
                    mTvPercent.setTextColor(Color.parseColor("#ff7267"));
                    mTvPercent1.setTextColor(Color.parseColor("#ff7267"));
                } else if (progress < 80) {
                    mTvPercent.setTextColor(Color.parseColor("#7263ff"));
                    mTvPercent1.setTextColor(Color.parseColor("#7263ff"));
                } else {
                    mTvPercent.setTextColor(Color.parseColor("#67cf84"));
                    mTvPercent1.setTextColor(Color.parseColor("#67cf84"));
                }
                // Only the first label gets the number; the second is only recoloured.
                mTvPercent.setText(progress+"");
            }
        });
    }

    /**
     * 设置进度百分比
     * @param progress 进度
     */
    public void setProgress(int progress){
        // The labels update as the 3-second animation runs from 0, not at once.
        mCp.start(progress);
    }

    public void setTime(String time){
        mTvTime.setText(time);
    }
}
