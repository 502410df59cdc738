/*
 * Shows a progress bar with a caption on one side and an arrow image moved to sit over the bar's
 * current position. setProgress() clamps the value and updates the bar and caption at once. It
 * then posts the arrow placement so that it runs after layout has given the bar and arrow their
 * sizes.
 */
package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.organ.commonlib.R;

public class ProgressBubbleView extends RelativeLayout {
    public ProgressBubbleView(Context context) {
        this(context,null);
    }

    public ProgressBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView mIvArrow;
    private ImageView mIvPk1;
    private ImageView mIvPk2;
    private ProgressBar mPb;
    private TextView mTv1,mTv2;
    private int mProgress;

    private void init(Context context) {
        View view = inflate(context, R.layout.view_progress_bubble, this);
        mIvPk1 = view.findViewById(R.id.pk1);
        mIvPk2 = view.findViewById(R.id.pk2);
        mPb = view.findViewById(R.id.pb);
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mTv1 = view.findViewById(R.id.tv1);
        mTv2 = view.findViewById(R.id.tv2);
    }

    public void setProgress(int progress,String name) {
        mProgress = progress;
        // Values outside 0..100 are clamped before the bar and the arrow use them; 150 becomes 100
        // and -5 becomes 0.
        if (progress > 100) {
            mProgress = 100;
        } else if (progress < 0) {
            mProgress = 0;
        }
        mPb.setProgress(mProgress);
        // Below 50 the caption goes in mTv1 and mTv2 is hidden; otherwise the reverse. The view
        // that gets the caption is made visible each time.
        if (mProgress < 50) {//坐标左
            mTv1.setText(name + "已经超过" + progress + "%的同学！");
            mTv1.setVisibility(VISIBLE);
            mTv2.setVisibility(GONE);
        } else {
            mTv2.setText(name + "已经超过" + progress + "%的同学！");
            mTv2.setVisibility(VISIBLE);
            mTv1.setVisibility(GONE);
        }
        // Reads mProgress when it runs, not when posted, so if setProgress is called twice before
        // it runs, both runnables place the arrow at the later value.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                int left = mPb.getLeft();
                int right = mPb.getRight();
                int width = right - left;
                int progress = mProgress;
                // The arrow is kept between 10% and 90% of the bar so it is never placed at the
                // bar's very ends.
                if (progress < 10) {
                    progress = 10;
                } else if (progress > 90) {
                    progress = 90;
                }
                // The cast requires the arrow's parent to be a RelativeLayout; moving the arrow
                // into another container type would throw here.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) mIvArrow.getLayoutParams();
                float v = width / 100f * progress;
                // Centres the arrow on the point. With bar left 20, right 620 and progress 5
                // raised to 10, v is 60, so a 30 px arrow gets leftMargin ceil(60 + 20 - 15) = 65.
                float f = (v + left - mIvArrow.getWidth() / 2);
                layoutParams.leftMargin = (int) Math.ceil(f);
                mIvArrow.setLayoutParams(layoutParams);
            }
        };
        // post defers the runnable to the view's message queue so that getLeft, getRight and
        // getWidth read laid-out values rather than zero on the first call.
        post(run);
    }

}
