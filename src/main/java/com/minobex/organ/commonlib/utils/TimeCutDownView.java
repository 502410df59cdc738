/*
 * Shows a full-screen, non-cancelable dialog that counts down by pulsing a number, then reports
 * the end through OnTimeCutDownCallback. Construction builds the dialog and a one-second scale
 * animation, and startScaleAnim shows the dialog and starts that animation. Each time the
 * animation ends, the count drops by one and the next number pulses until the count reaches zero.
 * At zero the dialog closes and a short RxTimerUtil countdown delays onTimeDownFinish; release
 * cancels the animation and drops the dialog.
 */
package com.minobex.organ.commonlib.utils;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;

/**
 * 倒计时控件
 */
public class TimeCutDownView {
    private CommonDialog mCommonDialog;
    private TextView mTvNumCountDown;
    private TextView mTvHint;
    private XActionBar xab_count_down_lesson;
    private ScaleAnimation scaleAnimation;
    /**
     * Counts the animation passes left; with 0 or less the decrement never hits 0, so the pulsing
     * does not stop on its own.
     */
    private int timeCount = 3;
    private String mTitleStr = "";
    private OnTimeCutDownCallback mOnTimeCutDownCallback;

    /**
     * Both hooks are empty by default, so a subclass overrides only what it needs; onAnimStart
     * fires at the start of every pass, not just the first.
     */
    public abstract static class OnTimeCutDownCallback {
        public void onAnimStart() {
        }

        public void onTimeDownFinish() {
        }
    }

    public void setOnTimeCutDownCallback(OnTimeCutDownCallback callback) {
        this.mOnTimeCutDownCallback = callback;
    }

    public TimeCutDownView(Context mContext) {
        this(mContext, 3);
    }

    public TimeCutDownView(Context mContext, int timeCount) {
        this(mContext, timeCount, "");
    }


    public TimeCutDownView(Context mContext, int timeCount, String mTitleStr) {
        this.timeCount = timeCount;
        this.mTitleStr = mTitleStr;
        init(mContext);
    }

    private void init(Context mContext) {
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog.Builder(mContext)
                    .setWidthAndHeight(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight())
                    .setContentView(R.layout.activity_count_down)
                    .setCancelable(false)
                    .create();
            mTvNumCountDown = mCommonDialog.findViewById(R.id.tv_num_count_down);
            xab_count_down_lesson = mCommonDialog.findViewById(R.id.xab_count_down_lesson);
            mTvHint = mCommonDialog.findViewById(R.id.tv_hint_count_down);
            String hintSting = "<font color = \"#7263FF\"><big><big>\"滴\" </big></big>声后开始录音</font>";
            mTvHint.setText(Html.fromHtml(hintSting));
            // The title bar shows only when a title was given.
            xab_count_down_lesson.setVisibility(Judge.isEmpty(mTitleStr) ? View.GONE : View.VISIBLE);
            xab_count_down_lesson.setTitle(mTitleStr);
        }
        scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mOnTimeCutDownCallback != null) {
                    mOnTimeCutDownCallback.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With the default count of 3, the layout's initial text pulses first, then "2"
                // and "1", about three seconds in all before the zero branch runs.
                timeCount--;
                if (timeCount == 0) {
                    mTvNumCountDown.setVisibility(View.INVISIBLE);
                    if (mCommonDialog != null && mCommonDialog.isShowing()) {
                        mCommonDialog.dismiss();
                    }
                    // RxTimerUtil is shared, so this countDown cancels any interval or countDown
                    // running through it; ticks 0 to 4 arrive every 100 ms, and the last one,
                    // about 500 ms after the dialog closes, triggers onTimeDownFinish. Here this
                    // is the animation listener.
                    RxTimerUtil.getInstance().countDown(100, 5, new WeakRefRxTimer(this) {

                        @Override
                        public void next(long number) {
                            if (number == 4) {
                                if (mOnTimeCutDownCallback != null) {
                                    mOnTimeCutDownCallback.onTimeDownFinish();
                                }
                            }
                        }
                    });
                } else {
                    mTvNumCountDown.setText(String.valueOf(timeCount));
                    // Restarting the same animation object on the view drives the next pass.
                    mTvNumCountDown.startAnimation(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new LinearInterpolator());
    }

    public void startScaleAnim() {
        // After release both fields are null, so this does nothing.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            mCommonDialog.show();
        }
        if (scaleAnimation != null) {
            mTvNumCountDown.startAnimation(scaleAnimation);

        }

    }

    /**
     * The object cannot be started again afterwards, since init only runs from the constructor.
     */
    public void release() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }
}
