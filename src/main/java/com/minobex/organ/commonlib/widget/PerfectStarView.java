/*
 * Plays a one-shot celebration animation over an inflated layout and tells a caller when it has
 * finished. start() launches every animator at once, and each one uses its own start delay to set
 * its place in the sequence: the centre image pops in, five stars fan out into an arc, six lights
 * switch on one after another, and six shine images grow, wobble and flicker. Once the last light
 * has switched on, the lights pulse; the end of mLight5's pulse triggers back(). back() collapses
 * the stars and fades the lights, then hides the container and calls the listener.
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

/**
 * Holds the child views found in init() and the listener given to start(); every animation method
 * reads these fields, so init() must run before any of them.
 */
public class PerfectStarView extends RelativeLayout {

    private ImageView mIv;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private ImageView mLight1;
    private ImageView mLight2;
    private ImageView mLight3;
    private ImageView mLight4;
    private ImageView mLight5;
    private ImageView mLight6;
    /**
     * Duration in milliseconds of each star's fly-out and of the whole back() collapse.
     */
    private int starShowTime = 300;
    /**
     * Step between star start delays: stars 1 to 5 start at 0, 80, 160, 240 and 320 ms, so the
     * last one finishes at 320 + 300 = 620 ms.
     */
    private int starShowTimeDelayBase = 80;
    /**
     * Step between light start delays: lights 1 to 6 switch on at 60, 120, 180, 240, 300 and 360
     * ms.
     */
    private int lightShowDelayBase = 60;
    //屏幕分辨率为1080*2140
    private float x3 = (float) DensityUtils.dp2px(110f) / (float) 1080;
    /**
     * Each of these five fields divides a DensityUtils.dp2px result by the reference width or
     * height above, giving a fraction of the screen. The star methods multiply it by the current
     * screen size, so the fan keeps its proportions on other screens. For example, if dp2px(110f)
     * returned 330, x3 would be about 0.3056, and a 1440-wide screen would move star 1 about 440
     * px to the left.
     */
    private float y3 = (float) DensityUtils.dp2px(99f) / (float) 2140;
    private float x2 = (float) DensityUtils.dp2px(61f) / (float) 1080;
    private float y2 = (float) DensityUtils.dp2px(116f) / (float) 2140;
    private float y1 = (float) DensityUtils.dp2px(120f) / (float) 2140;
    private ImageView mShine1;
    private ImageView mShine2;
    private ImageView mShine3;
    private ImageView mShine4;
    private ImageView mShine5;
    private ImageView mShine6;
    private LinearLayout mLl;
    /**
     * Set by start() and called from back(); it must be non-null by the time back() runs.
     */
    private OnAnimationEndListener mListener;

    /**
     * The one-argument and two-argument constructors both chain here, so init() runs exactly once
     * whichever constructor is used.
     */
    public PerfectStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PerfectStarView(Context context) {
        this(context, null);
    }

    public PerfectStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Looks up every animated child by id; the casts throw ClassCastException if the layout
     * declares a different view type for any of these ids.
     */
    private void init(Context context) {
        // Passing this as the root attaches the inflated layout directly as children of this
        // RelativeLayout.
        View view = RelativeLayout.inflate(context, R.layout.lesson_perfect_star, this);

        mStar1 = (ImageView) view.findViewById(R.id.iv1);

        mStar2 = (ImageView) view.findViewById(R.id.iv2);

        mStar3 = (ImageView) view.findViewById(R.id.iv3);

        mStar4 = (ImageView) view.findViewById(R.id.iv4);

        mStar5 = (ImageView) view.findViewById(R.id.iv5);

        mLight1 = (ImageView) view.findViewById(R.id.light1);

        mLight2 = (ImageView) view.findViewById(R.id.light2);

        mLight3 = (ImageView) view.findViewById(R.id.light3);

        mLight4 = (ImageView) view.findViewById(R.id.light4);

        mLight5 = (ImageView) view.findViewById(R.id.light5);

        mLight6 = (ImageView) view.findViewById(R.id.light6);

        mIv = (ImageView) view.findViewById(R.id.iv);

        mShine1 = (ImageView) view.findViewById(R.id.shine1);

        mShine2 = (ImageView) view.findViewById(R.id.shine2);

        mShine3 = (ImageView) view.findViewById(R.id.shine3);

        mShine4 = (ImageView) view.findViewById(R.id.shine4);

        mShine5 = (ImageView) view.findViewById(R.id.shine5);

        mShine6 = (ImageView) view.findViewById(R.id.shine6);
        mLl = (LinearLayout) view.findViewById(R.id.ll);
    }

    /**
     * Calls the animation methods in one pass with no waiting; the timing comes from each
     * animator's start delay, measured from this call. mLl is made visible first because back()
     * hides it at the end of the previous run. The listener is stored before anything starts,
     * because back() reads it about 2.86 s later.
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
        animLight1();
        animLight2();
        animLight3();
        animLight4();
        animLight5();
        animLight6();
        animShine1();
        animShine2();
        animShine3();
        animShine4();
        animShine5();
        animShine6();
    }

    /**
     * Only hides the container when it is showing. It does not call mListener.
     */
    public void cancel() {
        if (mLl.getVisibility() == VISIBLE) {
            mLl.setVisibility(GONE);
        }
    }

    /**
     * Grows the view from nothing to full size over one second. It runs at the same time as the
     * alpha and rotation set each caller starts, which animates different properties of the same
     * view.
     */
    private void animShine(ImageView surface) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(surface, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(surface, "scaleY", 0f, 1f));
        animatorSet.setDuration(1 * 1000);
        animatorSet.start();
    }

    /**
     * The six shine methods differ only in their alpha and rotation keyframes. ObjectAnimator
     * spaces keyframes evenly, so the six alpha values change about every 700 ms and the five
     * rotation values about every 875 ms over the 3.5 s duration.
     */
    private void animShine1() {
        animShine(mShine1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mShine1, "alpha", 0.3f, 1f, 0.5f, 1f, 0.7f, 1f),
                ObjectAnimator.ofFloat(mShine1, "rotation", -30f, 30f, -15f, 15f, 0f));
        // Multiplying 3.5 by 1000 gives a double; the cast turns it into 3500 for setDuration.
        animatorSet.setDuration((int) (3.5 * 1000));
        animatorSet.start();
    }

    private void animShine2() {
        animShine(mShine2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mShine2, "alpha", 1f, 0.6f, 0.3f, 1f, 0.7f, 1f),
                ObjectAnimator.ofFloat(mShine2, "rotation", 20f, -30f, 15f, -5f, 0f));
        animatorSet.setDuration((int) (3.5 * 1000));
        animatorSet.start();
    }

    private void animShine3() {
        animShine(mShine3);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mShine3, "alpha", 0.4f, 1f, 1f, 0.9f, 0.2f, 1f),
                ObjectAnimator.ofFloat(mShine3, "rotation", 0f, -30f, 25f, -15f, 0f));
        animatorSet.setDuration((int) (3.5 * 1000));
        animatorSet.start();
    }


    private void animShine4() {
        animShine(mShine4);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mShine4, "alpha", 0.8f, 0.3f, 1f, 1f, 0.2f, 1f),
                ObjectAnimator.ofFloat(mShine4, "rotation", 45f, -10f, -15f, 25f, 0f));
        animatorSet.setDuration((int) (3.5 * 1000));
        animatorSet.start();
    }

    private void animShine5() {
        animShine(mShine5);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mShine5, "alpha", 0.3f, 1f, 0.3f, 1f, 0.9f, 0.2f),
                ObjectAnimator.ofFloat(mShine5, "rotation", -30f, 30f, -15f, 15f, 0f));
        animatorSet.setDuration((int) (3.5 * 1000));
        animatorSet.start();
    }

    private void animShine6() {
        animShine(mShine6);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mShine6, "alpha", 0.1f, 1f, 0.8f, 0.2f, 1f, 1f),
                ObjectAnimator.ofFloat(mShine6, "rotation", 30f, -30f, 15f, -15f, 0f));
        animatorSet.setDuration((int) (3.5 * 1000));
        animatorSet.start();
    }


    /**
     * Scales the central image from zero to full size over 600 ms, with no delay.
     */
    private void animPerfect() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(mIv, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mIv, "scaleY", 0f, 1f));
        animatorSet.setDuration(1 * 600);
        animatorSet.start();
    }

    /**
     * Each translation and scale animator has a single target value, so it starts from the view's
     * current value. Stars therefore return to their origin from wherever the fly-out left them,
     * which lets the next start() fan them out again. The lights fade from full to zero alpha over
     * the same 300 ms.
     */
    private void back() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mStar1, "translationX", 0),
                ObjectAnimator.ofFloat(mStar1, "translationY", 0),
                ObjectAnimator.ofFloat(mStar2, "translationX", 0),
                ObjectAnimator.ofFloat(mStar2, "translationY", 0),
                ObjectAnimator.ofFloat(mStar3, "translationX", 0),
                ObjectAnimator.ofFloat(mStar3, "translationY", 0),
                ObjectAnimator.ofFloat(mStar4, "translationX", 0),
                ObjectAnimator.ofFloat(mStar4, "translationY", 0),
                ObjectAnimator.ofFloat(mStar5, "translationX", 0),
                ObjectAnimator.ofFloat(mStar5, "translationY", 0),
                ObjectAnimator.ofFloat(mStar1, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar1, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar2, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar2, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar3, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar3, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar4, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar4, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar5, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar5, "scaleY", 0),

                ObjectAnimator.ofFloat(mLight1, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mLight2, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mLight3, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mLight4, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mLight5, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mLight6, "alpha", 1, 0)
        );
        animatorSet.setDuration(starShowTime);
        animatorSet.start();
        // The listener is added just after start(), which is still before the 300 ms set can end.
        // When it ends, the container is hidden before the caller is notified.
        animatorSet.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLl.setVisibility(GONE);
                mListener.onAnimationEnd();
            }
        });
    }

    /**
     * Star 1 goes up and to the left by (x3, y3) of the screen, grows from zero, and tilts to -30
     * degrees. Stars 2 to 5 mirror this: star 3 rises straight up by y1, and stars 4 and 5 use the
     * positive x offsets and positive tilts.
     */
    private void animStar1() {
        mStar1.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mStar1, "translationX", -x3 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar1, "translationY", -y3 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar1, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar1, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar1, "rotation", 0f, -30f));
        // Star 1 has no start delay, so it begins with the centre image.
        animatorSet.setDuration(starShowTime);
        animatorSet.start();
    }

    private void animStar2() {
        mStar2.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mStar2, "translationX", -x2 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar2, "translationY", -y2 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar2, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar2, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar2, "rotation", 0f, -20f));
        animatorSet.setDuration(starShowTime);
        // Star 2 starts one delay step later, at 80 ms.
        animatorSet.setStartDelay(starShowTimeDelayBase);
        animatorSet.start();
    }

    /**
     * Star 3 is the centre of the arc: its x target is zero and its rotation keyframes are both
     * zero, so it only rises and grows.
     */
    private void animStar3() {
        mStar3.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mStar3, "translationX", 0f),
                ObjectAnimator.ofFloat(mStar3, "translationY", -y1 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar3, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar3, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar3, "rotation", 0f, 0f));
        animatorSet.setDuration(starShowTime);
        animatorSet.setStartDelay(starShowTimeDelayBase * 2);
        animatorSet.start();
    }

    private void animStar4() {
        mStar4.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mStar4, "translationX", x2 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar4, "translationY", -y2 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar4, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar4, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar4, "rotation", 0f, 20f));
        animatorSet.setDuration(starShowTime);
        animatorSet.setStartDelay(starShowTimeDelayBase * 3);
        animatorSet.start();
    }

    private void animStar5() {
        mStar5.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mStar5, "translationX", x3 * DensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar5, "translationY", -y3 * DensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar5, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(mStar5, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(mStar5, "rotation", 0f, 30f));
        animatorSet.setDuration(starShowTime);
        animatorSet.setStartDelay(starShowTimeDelayBase * 4);
        animatorSet.start();
    }

    /**
     * A 1 ms duration makes the light appear almost at once; only the start delay, here 60 ms,
     * sets when it shows.
     */
    private void animLight1() {
        Animator anim =
                ObjectAnimator.ofFloat(mLight1, "alpha", 0f, 1f).setDuration(1);
        anim.setStartDelay(lightShowDelayBase);
        anim.start();
    }

    private void animLight2() {
        Animator anim =
                ObjectAnimator.ofFloat(mLight2, "alpha", 0f, 1f).setDuration(1);
        anim.setStartDelay(lightShowDelayBase * 2);
        anim.start();
    }

    /**
     * Lights 1 to 3 are grouped: once light 3 is on, at about 180 ms, the first three lights start
     * pulsing.
     */
    private void animLight3() {
        Animator anim =
                ObjectAnimator.ofFloat(mLight3, "alpha", 0f, 1f).setDuration(1);
        anim.setStartDelay(lightShowDelayBase * 3);
        anim.start();
        // Adding the listener after start() still catches the end, because the 180 ms start delay
        // has not yet passed.
        anim.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pulse start offsets of 1, 300 and 150 ms keep the three lights out of step with
                // each other.
                shineLight(mLight1, 1, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });

                shineLight(mLight2, 300, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                shineLight(mLight3, 150, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
            }
        });
    }

    private void animLight4() {
        Animator anim =
                ObjectAnimator.ofFloat(mLight4, "alpha", 0f, 1f).setDuration(1);
        anim.setStartDelay(lightShowDelayBase * 4);
        anim.start();
    }

    private void animLight5() {
        Animator anim =
                ObjectAnimator.ofFloat(mLight5, "alpha", 0f, 1f).setDuration(1);
        anim.setStartDelay(lightShowDelayBase * 5);
        anim.start();
    }

    /**
     * Lights 4 to 6 are grouped the same way, after the last light switches on at about 360 ms.
     */
    private void animLight6() {
        Animator anim =
                ObjectAnimator.ofFloat(mLight6, "alpha", 0f, 1f).setDuration(1);
        anim.setStartDelay(lightShowDelayBase * 6);
        anim.start();
        anim.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shineLight(mLight4, 300, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                // This pulse ends at about 360 + 1 + 2500 = 2861 ms, and its end starts back().
                shineLight(mLight5, 1, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        back();
                    }
                });
                shineLight(mLight6, 150, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
            }
        });
    }

    /**
     * Flashes the view three times, falling to 0.3 alpha and back to 1. The seven keyframes split
     * 2500 ms into six segments of about 417 ms each.
     */
    private void shineLight(final ImageView mImageView, int delayTime, AnimationListener listener) {
        Animator anim =
                ObjectAnimator.ofFloat(mImageView, "alpha", 1f, 0.3f, 1f, 0.3f, 1f, 0.3f, 1f)
                        .setDuration(2500);
        anim.setStartDelay(delayTime);
        // The listener is attached before start(), so the end of this animator is reported to it.
        anim.addListener(listener);
        anim.start();
    }
}
