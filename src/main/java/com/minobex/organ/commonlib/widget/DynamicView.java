/*
 * Drives a compound view through one exercise cycle: a numeric countdown, a recording phase with a
 * progress shape, a recognition phase with a rotating center image, then a success result or an
 * error state with tap-to-retry. Each public state method first clears the center and bottom texts
 * and the center image, then sets new images, side wave animations and mCurrentStatus. It also
 * reports the change to the optional OperationStateListener. The countdown and recording phases
 * both run on the shared RxTimerUtil singleton, so starting, cancelling or releasing one affects
 * the timer the other may be using.
 */
package com.minobex.organ.commonlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.utils.RxTimerUtil;

public class DynamicView extends RelativeLayout {


    private int mCenterImageMargin;
    private SexangleView mSexangleView;
    private TextView mCenterTextView;
    private TextView mBottomTextView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    private ImageView mCenterImageView;
    private FrameLayout mCenterLayout;
    /**
     * Loaded once in init() and reused each time recognition starts the center image rotating.
     */
    private Animation ImageRotateAnimation;
    private OperationStateListener mListener;
    /**
     * Null until the first state method runs, and getCurrentStatus returns it unchanged.
     */
    private DynamicStatus mCurrentStatus;
    /**
     * Only shown as the initial center text when the view is built.
     */
    private int mSpeed = 3;
    private int mTextColor;

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout constructor needs API 21, which is why the lint check is
     * suppressed here. The shorter constructors all funnel into this one with zero or null
     * defaults.
     */
    @SuppressLint("NewApi")
    public DynamicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Pixel sizes are computed after super() because dp2px needs the context's display
        // metrics.
        mCenterImageMargin = dp2px(30);
        mTextColor = Color.parseColor("#7263FF");
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the layout's children become children of this view.
        // Every findViewById below depends on those ids existing in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_view, this, true);
        mCenterLayout = (FrameLayout) this.findViewById(R.id.fl_center);
        mSexangleView = (SexangleView) this.findViewById(R.id.sex);
        mSexangleView.setRadius(dp2px(10));
        mSexangleView.setSexangleWidth(dp2px(7));
        mSexangleView.setShader(null);
        mSexangleView.setInterpolator(new LinearInterpolator());
        mCenterTextView = this.findViewById(R.id.tv_center);
        mCenterTextView.setGravity(Gravity.CENTER);
        mCenterTextView.setTextColor(Color.WHITE);
        // The size is given in dp so it scales with density once,
        // e.g. 14 dp at density 3 gives 42 px.
        mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mCenterTextView.getPaint().setFakeBoldText(true);
        mCenterTextView.setBackgroundColor(Color.TRANSPARENT);
        mCenterTextView.setText(mSpeed + "");

        mCenterImageView = (ImageView) this.findViewById(R.id.iv_center);
        mRightImageView = (ImageView) this.findViewById(R.id.iv_right);
        mLeftImageView = (ImageView) this.findViewById(R.id.iv_left);

        mBottomTextView = (TextView) this.findViewById(R.id.tv_bottom);
        ImageRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dynamic_anim_center);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28
     * px.
     */
    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public void setTextCenter(String s) {
        mCenterTextView.setText(s);
        invalidate();
    }

    public void setImageCenter(int res) {
        mCenterImageView.setImageResource(res);
        invalidate();
    }


    public DynamicStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Sets the state and notifies the listener before starting the timer, so the listener sees
     * onRecordStart before any progress tick.
     */
    public void startRecord(int second) {
        mCurrentStatus = DynamicStatus.START_RECORD;
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);
        if (mListener != null) {
            mListener.onRecordStart();
        }
        startRecordWave();
        // Runs second * 100 ticks, and progress is the tick value divided by second using integer
        // division. With second 5 that is 500 ticks, and tick 250 gives progress 50.
        RxTimerUtil.getInstance().countDown(11, second * 100, se -> {
            mSexangleView.setProgress(se / second);
            // The last tick (499 when second is 5) reports a timed-out finish, removes the tap
            // handler so a later tap cannot report again, and resets the side waves.
            if (se == second * 100 - 1) {
                if (mListener != null) {
                    mListener.onRecordFinish(true);
                }
                mCenterImageView.setOnClickListener(null);
                mCurrentStatus = DynamicStatus.END_RECORD;
                waveEmpty();
            }
            invalidate();
        });
        mBottomTextView.setText("点击结束");
        mCenterImageView.setClickable(true);
        // Tapping stops recording early. It reports a non-timeout finish, zeroes the progress and
        // cancels the shared timer, so the last-tick branch never runs and mCurrentStatus stays
        // START_RECORD.
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecordFinish(false);
                }
                mCenterImageView.setClickable(false);
                mSexangleView.setProgress(0);
                RxTimerUtil.getInstance().cancel();
            }
        });
        invalidate();
    }

    public void setOperationStateListener(OperationStateListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Shows the starting number and full side waves without starting a timer or calling the
     * listener, ready for countDown to take over.
     */
    public void prepareCountDown(int second) {
        clearCenter();
        mCurrentStatus = DynamicStatus.START_COUNTDOWN;
        mCenterTextView.setText(second + "");
        waveFull();
        invalidate();
    }

    public void countDown(int second) {
        clearCenter();
        mCurrentStatus = DynamicStatus.START_COUNTDOWN;
        if (mListener != null) {
            mListener.onCountDownStart();
        }
        // Ticks second times, showing second - s. With second 3 the ticks 0, 1, 2 show 3, 2, 1,
        // and tick 2 fires onCountDownFinish and sets END_COUNTDOWN.
        RxTimerUtil.getInstance().countDown(1000, second, s -> {
            mCenterTextView.setText(second - s + "");
            if (s == second - 1) {
                if (mListener != null) {
                    mListener.onCountDownFinish();
                }

                mCurrentStatus = DynamicStatus.END_COUNTDOWN;
            }
            invalidate();
        });
        invalidate();
    }

    /**
     * Changes only the images and side animation. It neither sets mCurrentStatus nor calls the
     * listener.
     */
    public void playMp3Anim() {
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);
        startVoiceWave();
        invalidate();
    }

    /**
     * Clears the center before the listener callback and zeroes the progress, so the finished
     * state shows the success image.
     */
    public void recogniseSuccess(String score) {
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_recognise_success);
        mBottomTextView.setText("评分完成");
        mCurrentStatus = DynamicStatus.END_RECOGNISE;
        if (mListener != null) {
            mListener.onRecogniseFinish(score);
        }
        mSexangleView.setProgress(0);
        invalidate();
    }

    /**
     * Unlike the other state methods this does not call clearCenter, so it blanks the center text
     * itself and replaces the bottom text directly.
     */
    public void recognise(int second) {
        mCurrentStatus = DynamicStatus.START_RECOGNISE;
        if (mListener != null) {
            mListener.onRecogniseStart();
        }

        mCenterTextView.setText("");
        mCenterImageView.setBackgroundResource(R.mipmap.ic_dynamic_anim_center);
        mCenterImageView.startAnimation(ImageRotateAnimation);
        mBottomTextView.setText("正在评分");
        invalidate();
    }

    /**
     * The network check only adds a toast. The error state, stopped animations, empty waves and
     * retry handler are applied whether or not the network is up.
     */
    public void error() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(AppContext.getString(R.string.check_network));
        }
        mCurrentStatus = DynamicStatus.ERROR;
        mCenterImageView.clearAnimation();
        mLeftImageView.clearAnimation();
        mRightImageView.clearAnimation();
        waveEmpty();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);
        mBottomTextView.setText("点击重试");
        mCenterImageView.setClickable(true);
        // While offline, a tap reruns error() and keeps the handler. Once online, it asks the
        // listener to restart and makes the image unclickable until a later state enables it
        // again.
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected()) {
                    error();
                } else {
                    if (mListener != null) {
                        mListener.onReStart();
                    }
                    mCenterImageView.setClickable(false);
                }

            }
        });
    }

    /**
     * Enters the error state first, then stops the timer and rotation through release(), and
     * finally resets progress and waves.
     */
    public void cancel() {
        error();
        mSexangleView.setProgress(0);
        release();
        waveEmpty();
        invalidate();
    }

    /**
     * Called at the start of most state transitions. It blanks both texts, stops the rotation and
     * removes the center background so the next state starts from an empty center.
     */
    private void clearCenter() {
        mCenterTextView.setText("");
        mBottomTextView.setText("");
        ImageRotateAnimation.cancel();
        mCenterImageView.clearAnimation();
        mCenterImageView.setBackgroundResource(0);
    }

    //动态设置动画
    private void startVoiceWave() {
        // The casts below require these drawables to be animation-list resources. startRecordWave
        // uses the same pattern with its reversed set.
        mLeftImageView.setBackgroundResource(R.drawable.dynamic_anim_left);
        mRightImageView.setBackgroundResource(R.drawable.dynamic_anim_right);
        AnimationDrawable drawableLeft = (AnimationDrawable) mLeftImageView.getBackground();
        drawableLeft.start();

        AnimationDrawable drawableRight = (AnimationDrawable) mRightImageView.getBackground();
        drawableRight.start();
    }

    private void startRecordWave() {
        mLeftImageView.setBackgroundResource(R.drawable.dynamic_anim_left_reverse);
        mRightImageView.setBackgroundResource(R.drawable.dynamic_anim_right_reverse);
        AnimationDrawable drawableLeft = (AnimationDrawable) mLeftImageView.getBackground();
        drawableLeft.start();

        AnimationDrawable drawableRight = (AnimationDrawable) mRightImageView.getBackground();
        drawableRight.start();
    }

    /**
     * Static frames rather than animations: the full frame is shown before a countdown, and the
     * empty frame after recording, on error and on cancel.
     */
    private void waveFull() {
        mLeftImageView.setBackgroundResource(R.mipmap.ic_anim_wave_left7);
        mRightImageView.setBackgroundResource(R.mipmap.ic_anim_wave_right7);
    }

    private void waveEmpty() {
        mLeftImageView.setBackgroundResource(R.mipmap.ic_anim_wave_left1);
        mRightImageView.setBackgroundResource(R.mipmap.ic_anim_wave_right1);
    }

    /**
     * Cancels the singleton timer used by both countDown and startRecord, along with the rotation
     * and side view animations. It does not change mCurrentStatus or any text.
     */
    public void release() {
        RxTimerUtil.getInstance().cancel();
        ImageRotateAnimation.cancel();
        mLeftImageView.clearAnimation();
        mRightImageView.clearAnimation();
    }

    /**
     * Subclasses must handle the record start, record finish and recognition finish callbacks. The
     * remaining callbacks default to doing nothing.
     */
    public static abstract class OperationStateListener {
        public abstract void onRecordStart();

        public abstract void onRecordFinish(boolean isTimeOut);

        public abstract void onRecogniseFinish(String score);

        public void onCountDownStart() {
        }

        public void onCountDownFinish() {

        }

        public void onPlayStart() {

        }

        public void onPlayFinish() {

        }
        public void onRecogniseStart() {

        }
        public  void  onError(String failMsg){

        }
        public  void onReStart(){

        }

    }

    private enum DynamicStatus {

        START_COUNTDOWN,
        END_COUNTDOWN,
        START_PLAY,
        END_PLAY,
        START_RECORD,
        END_RECORD,
        START_RECOGNISE,
        END_RECOGNISE,
        ERROR

    }

}
