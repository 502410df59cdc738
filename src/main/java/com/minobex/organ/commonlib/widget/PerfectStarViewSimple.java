/*
 * Plays a one-shot celebration over the inflated layout. A centre image grows in, and five stars
 * fly out into a symmetric arc while scaling up and tilting. A background image grows to 1.3 times
 * its size. start() launches all of these animator sets at once, and the end of the fifth star's
 * set starts a countdown whose tick numbered 9 calls back(). back() shrinks everything to zero and
 * returns the stars to their origin; when it finishes, the container is hidden and the listener
 * passed to start() is notified.
 */
package com.minobex.organ.commonlib.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;

public class PerfectStarViewSimple extends RelativeLayout {
    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    private ImageView mIv, mIv1;
    private LinearLayout mLl;
    /**
     * Duration in milliseconds shared by the star, background and return animations; the centre
     * image uses a fixed 600 instead, so it is still growing for 100 ms after the stars have
     * arrived.
     */
    private int starShowTime = 500;
    // Star offsets as fractions of a 1080x2140 reference screen
    private float x3 = DensityUtils.dp2px(110f) / 1080f, y3 = DensityUtils.dp2px(87f) / 2140f;
    /**
     * Each fraction is multiplied by the current screen width or height when the animation is
     * built, so flight distance scales with the screen: if dp2px(61f) returned 183, x2 would be
     * 183/1080 ≈ 0.169, giving 183 px on a 1080-wide screen and about 244 px on a 1440-wide one.
     */
    private float x2 = DensityUtils.dp2px(61f) / 1080f, y2 = DensityUtils.dp2px(102f) / 2140f;
    /**
     * The middle star has only a vertical offset because it does not move sideways; its 106 dp is
     * the largest of the three heights, so the middle star rises highest.
     */
    private float y1 = DensityUtils.dp2px(106f) / 2140f;
    /**
     * Set by start() and called unconditionally from back(), so start() must be given a non-null
     * listener.
     */
    private OnAnimationEndListener mListener;

    public PerfectStarViewSimple(Context context) {
        this(context, null);
    }

    public PerfectStarViewSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerfectStarViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this view,
        // and every later animation acts on the children looked up here.
        View view = inflate(context, R.layout.lesson_perfect_star_simple, this);
        mStar1 = view.findViewById(R.id.iv1);
        mStar2 = view.findViewById(R.id.iv2);
        mStar3 = view.findViewById(R.id.iv3);
        mStar4 = view.findViewById(R.id.iv4);
        mStar5 = view.findViewById(R.id.iv5);
        mIv = view.findViewById(R.id.iv);
        mIv1 = view.findViewById(R.id.iv_bg);
        mLl = view.findViewById(R.id.ll);
    }

    /**
     * All seven animator sets start in the same frame and run in parallel; only animStar5 carries
     * the continuation, so the return phase is timed from its end, 500 ms after start.
     */
    public void start(OnAnimationEndListener listener) {
        mLl.setVisibility(VISIBLE);
        this.mListener = listener;
        animPerfect();
        animStar1();
        animStar2();
        animStar3();
        animStar4();
        animStar5();
        animBg();
    }

    /**
     * Only hides the container; animator sets and the countdown that are already started are left
     * as they are.
     */
    public void cancel() {
        if (mLl.getVisibility() == VISIBLE) {
            mLl.setVisibility(GONE);
        }
    }

    private void animPerfect() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mIv, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mIv, "scaleY", 0f, 1f)
        );
        set.setDuration(600);
        set.start();
    }

    /**
     * Single-value ofFloat animates from each property's current value to the target, so the stars
     * travel back from wherever they are to their untranslated origin while shrinking to zero, and
     * the centre and background images shrink with them.
     */
    private void back() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar1, "translationX", 0f),
                ObjectAnimator.ofFloat(mStar1, "translationY", 0f),
                ObjectAnimator.ofFloat(mStar2, "translationX", 0f),
                ObjectAnimator.ofFloat(mStar2, "translationY", 0f),
                ObjectAnimator.ofFloat(mStar3, "translationX", 0f),
                ObjectAnimator.ofFloat(mStar3, "translationY", 0f),
                ObjectAnimator.ofFloat(mStar4, "translationX", 0f),
                ObjectAnimator.ofFloat(mStar4, "translationY", 0f),
                ObjectAnimator.ofFloat(mStar5, "translationX", 0f),
                ObjectAnimator.ofFloat(mStar5, "translationY", 0f),
                ObjectAnimator.ofFloat(mStar1, "scaleX", 0f),
                ObjectAnimator.ofFloat(mStar1, "scaleY", 0f),
                ObjectAnimator.ofFloat(mStar2, "scaleX", 0f),
                ObjectAnimator.ofFloat(mStar2, "scaleY", 0f),
                ObjectAnimator.ofFloat(mStar3, "scaleX", 0f),
                ObjectAnimator.ofFloat(mStar3, "scaleY", 0f),
                ObjectAnimator.ofFloat(mStar4, "scaleX", 0f),
                ObjectAnimator.ofFloat(mStar4, "scaleY", 0f),
                ObjectAnimator.ofFloat(mStar5, "scaleX", 0f),
                ObjectAnimator.ofFloat(mStar5, "scaleY", 0f),
                ObjectAnimator.ofFloat(mIv1, "scaleX", 0f),
                ObjectAnimator.ofFloat(mIv1, "scaleY", 0f),
                ObjectAnimator.ofFloat(mIv, "scaleX", 0f),
                ObjectAnimator.ofFloat(mIv, "scaleY", 0f)
        );
        set.setDuration(starShowTime);
        set.start();
        // Attached right after start(), which still catches the end because that arrives 500 ms
        // later; on end the container is hidden and the caller is told the whole sequence is over.
        set.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLl.setVisibility(GONE);
                mListener.onAnimationEnd();
            }
        });
    }

    /**
     * Moves the first star up and to the left by the x3/y3 fractions while tilting it to -30
     * degrees; the other stars shorten or mirror this path, so the five end in a fan from -30 to
     * 30 degrees.
     */
    private void animStar1() {
        mStar1.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar1, "translationX", -x3 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar1, "translationY", -y3 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar1, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar1, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar1, "rotation", 0f, -30f)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    private void animStar2() {
        mStar2.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar2, "translationX", -x2 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar2, "translationY", -y2 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar2, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar2, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar2, "rotation", 0f, -20f)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    /**
     * Rotation from 0 to 0 keeps the middle star upright while its set has the same shape as the
     * others.
     */
    private void animStar3() {
        mStar3.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar3, "translationX", 0f),
                ObjectAnimator.ofFloat(mStar3, "translationY", -y1 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar3, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar3, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar3, "rotation", 0f, 0f)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    private void animStar4() {
        mStar4.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar4, "translationX", x2 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar4, "translationY", -y2 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar4, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar4, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar4, "rotation", 0f, 20f)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    private void animStar5() {
        mStar5.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar5, "translationX", x3 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar5, "translationY", -y3 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar5, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar5, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar5, "rotation", 0f, 30f)
        );
        set.setDuration(starShowTime);
        // The listener is added before start(), and this is the only star animator whose end
        // drives the sequence onward.
        set.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts a countdown from RxTimerUtil with arguments 100 and 10; the callback
                // receives tick numbers and acts only on 9, so back() is called once.
                RxTimerUtil.getInstance().countDown(100L, 10L, new WeakRefRxTimer(PerfectStarViewSimple.this) {
                    @Override
                    public void next(long number) {
                        if (number == 9) {
                            PerfectStarViewSimple.this.back();
                        }
                    }
                });
            }
        });
        set.start();
    }

    /**
     * Grows the background image from nothing to 1.3 times its size, past full scale, over the
     * same 500 ms as the stars.
     */
    private void animBg() {
        mIv1.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mIv1, "scaleX", 0f, 1.3f),
                ObjectAnimator.ofFloat(mIv1, "scaleY", 0f, 1.3f)
        );
        set.setDuration(starShowTime);
        set.start();
    }
}
