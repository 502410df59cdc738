/*
 * Plays a score reveal in which five star images fly out to fanned-out end points and then wobble,
 * each lit or unlit by the score. setScore picks each star's lit or unlit image and starts anim1.
 * When each animN's fly-out ends, it starts anim(N+1) and that star's wobble together, so the
 * stars launch one after another and anim5 ends the chain. The score field is shared state that
 * these end callbacks read, and mIv2 stays hidden until the fifth star starts to fly.
 */
package com.minobex.organ.commonlib.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;

/**
 * 结果展示的星星动画
 */
public class StarScoreView extends RelativeLayout {

  /**
   * mIv2 is the text image revealed with the last star; mIvAnim1 to mIvAnim5 are the five stars,
   * ordered left to right by their end offsets.
   */
  private ImageView mIv2,mIvAnim1,mIvAnim2,mIvAnim3,mIvAnim4,mIvAnim5;
  /**
   * Read later by the fly-out end callbacks to choose between a full wobble and a single tilt, so
   * it must be stored before anim1 starts.
   */
  private int score = 0;

  //星星终点相对屏幕高度的比例
  private float y1=0.14018692f,y2 = 0.11682243f,y3=0.07476635f;

  //星星终点相对屏幕宽度的比例
  private float x1 = 90f/486,x2 = 162f/486;

  //星星飞出用时
  private int startSpeed = 200;
  //星星翻滚用时
  private int shakeSpeed = 300;

  /**
   * Every constructor path ends here, so the layout is inflated and the star views are looked up
   * exactly once per instance.
   */
  public StarScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public StarScoreView(Context context) {
    this(context,null);
  }

  public StarScoreView(Context context, AttributeSet attrs) {
    this(context,attrs,0);
  }

  private void init(Context context){
    // Inflating with this as root attaches the layout to the view and returns this, so the lookups
    // below search the view itself.
    View view = RelativeLayout.inflate(context, R.layout.view_star_score,this);
    mIv2 = view.findViewById(R.id.iv2);
    mIvAnim1 = view.findViewById(R.id.iv_anim1);
    mIvAnim2 = view.findViewById(R.id.iv_anim2);
    mIvAnim3 = view.findViewById(R.id.iv_anim3);
    mIvAnim4 = view.findViewById(R.id.iv_anim4);
    mIvAnim5 = view.findViewById(R.id.iv_anim5);
  }

  /**
   * 设置得分
   * @param score
   */
  public void  setScore(int score){
    //所有星星都已展开时不再播放
    if (mIvAnim1.getScaleX()==1 && mIvAnim2.getScaleX()==1 && mIvAnim3.getScaleX()==1 && mIvAnim4.getScaleX()==1 && mIvAnim5.getScaleX()==1){
      // Each fly-out ends with scaleX at 1, so once all five stars have been shown, a later call
      // returns here without storing the score or replaying.
      return;
    }
    this.score = score;
    // Hidden now and shown again only when anim5 starts, so the text appears together with the
    // last star.
    mIv2.setVisibility(GONE);
    mIv2.setBackgroundResource(R.mipmap.bg_star_text);

    // The first star gets a lit image for any score, including 0 or a negative value.
    mIvAnim1.setBackgroundResource(R.mipmap.ic_star_middle);//第一个
    // Star k is lit when score is above k-1; for example score 3 lights stars 1 to 3 and gives
    // stars 4 and 5 the unlit images.
    if (score>1){
      mIvAnim2.setBackgroundResource(R.mipmap.ic_star_small);
    }else {
      mIvAnim2.setBackgroundResource(R.mipmap.ic_starun_small);
    }
    if (score>2){
      mIvAnim3.setBackgroundResource(R.mipmap.ic_star_big);
    }else {
      mIvAnim3.setBackgroundResource(R.mipmap.ic_starun_big);
    }
    if (score>3){
      mIvAnim4.setBackgroundResource(R.mipmap.ic_star_small);
    }else {
      mIvAnim4.setBackgroundResource(R.mipmap.ic_starun_small);
    }
    if (score>4){
      mIvAnim5.setBackgroundResource(R.mipmap.ic_star_middle);
    }else {
      mIvAnim5.setBackgroundResource(R.mipmap.ic_starun_middle);
    }

    // Only the first fly-out is started here; each later step is started from the previous step's
    // end callback.
    anim1();

    // The sound is requested right after the first fly-out starts, so it accompanies the animation
    // rather than following it.
    MediaPlayerManager.play("sound_result_star.mp3");

  }

  /**
   * 星星结果动画1
   */
  private void anim1(){
    AnimatorSet set = new AnimatorSet();
    // Star 1 goes to the far left: on a 1080 by 1920 screen it moves 1080*162/486 = 360 px left
    // and about 1920*0.0748 ≈ 144 px up, while growing from a tenth of its size to full size.
    set.playTogether(new ObjectAnimator().ofFloat(mIvAnim1,"translationX",
            -DensityUtils.getScreenWidth() *x2),//x轴
            new ObjectAnimator().ofFloat(mIvAnim1,"translationY", -DensityUtils.getScreenHeight()*y3),//y轴
            new ObjectAnimator().ofFloat(mIvAnim1,"scaleX", .1f,1f),//放大
            new ObjectAnimator().ofFloat(mIvAnim1,"scaleY", .1f,1f)//放大
    );
    // AnimatorSet.setDuration applies to every child, so all four properties run together for 200
    // ms.
    set.setDuration(startSpeed);
    set.start();
    set.addListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The next star launches as soon as this one lands, in parallel with this star's wobble.
        anim2();

        //开始翻滚
        AnimatorSet set = new AnimatorSet();
        // Played in order with 300 ms per step, so star 1 swings for 1.5 s and settles at -35
        // degrees; it wobbles whatever the score, since it is always lit.
        set.playSequentially(getRotateAnim(mIvAnim1,0,-70),
                getRotateAnim(mIvAnim1,-70,-10),
                getRotateAnim(mIvAnim1,-10,-50),
                getRotateAnim(mIvAnim1,-50,-40),
                getRotateAnim(mIvAnim1,-40,-35)
        );
        set.setDuration(shakeSpeed);
        set.start();
      }
    });
  }

  /**
   * 星星结果动画2
   */
  private void anim2(){
    AnimatorSet set = new AnimatorSet();
    // On a 1080 px wide screen this is 1080*90/486 = 200 px to the left, and it rises by the y2
    // share of the screen height.
    set.playTogether(new ObjectAnimator().ofFloat(mIvAnim2,"translationX",-DensityUtils.getScreenWidth() *x1),//x轴
            new ObjectAnimator().ofFloat(mIvAnim2,"translationY", -DensityUtils.getScreenHeight()*y2),//y轴
            new ObjectAnimator().ofFloat(mIvAnim2,"scaleX", .1f,1f),//放大
            new ObjectAnimator().ofFloat(mIvAnim2,"scaleY", .1f,1f)//放大
    );
    set.setDuration(startSpeed);
    set.start();
    set.addListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animator animation) {

        anim3();

        //开始翻滚
        if (score>1){
          // A lit star 2 swings through five steps, but this set uses startSpeed, so each step
          // lasts 200 ms (1 s in all) and ends at -20 degrees.
          AnimatorSet set = new AnimatorSet();
          set.playSequentially(getRotateAnim(mIvAnim2,0,-50),
                  getRotateAnim(mIvAnim2,-50,20),
                  getRotateAnim(mIvAnim2,20,-40),
                  getRotateAnim(mIvAnim2,-40,-30),
                  getRotateAnim(mIvAnim2,-30,-20)
          );
          set.setDuration(startSpeed);
          set.start();
        }else {
          // An unlit star 2 only tilts once, from 0 to the same -20 degrees, over 300 ms.
          ObjectAnimator animator = new ObjectAnimator().ofFloat(mIvAnim2,"rotation", 0, -20);
          animator.setDuration(shakeSpeed);
          animator.start();
        }
      }
    });
  }

  /**
   * 星星结果动画3
   */
  private void anim3(){
    AnimatorSet set = new AnimatorSet();
    // Star 3 is the centre one: its horizontal offset animates to 0 and it rises highest, by y1 of
    // the screen height, about 269 px on a 1920 px screen.
    set.playTogether(new ObjectAnimator().ofFloat(mIvAnim3,"translationX", 0),//x轴
            new ObjectAnimator().ofFloat(mIvAnim3,"translationY", -DensityUtils.getScreenHeight()*y1),//y轴
            new ObjectAnimator().ofFloat(mIvAnim3,"scaleX", .1f,1f),//放大
            new ObjectAnimator().ofFloat(mIvAnim3,"scaleY", .1f,1f)//放大
    );
    set.setDuration(startSpeed);
    set.start();
    set.addListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        anim4();

        //开始翻滚
        if (score>2){
          // Only a lit star 3 wobbles, swinging through five 300 ms steps back to 0 degrees; an
          // unlit one stays upright.
          AnimatorSet set = new AnimatorSet();
          set.playSequentially(getRotateAnim(mIvAnim3,0,35),
                  getRotateAnim(mIvAnim3,35,-25),
                  getRotateAnim(mIvAnim3,-25,15),
                  getRotateAnim(mIvAnim3,15,-10),
                  getRotateAnim(mIvAnim3,-10,0)
          );
          set.setDuration(shakeSpeed);
          set.start();
        }
      }
    });

  }

  /**
   * 星星结果动画4
   */
  private void anim4(){
    AnimatorSet set = new AnimatorSet();
    // Mirrors star 2 on the right side, with a positive horizontal offset of the same size.
    set.playTogether(new ObjectAnimator().ofFloat(mIvAnim4,"translationX", DensityUtils.getScreenWidth() *x1),//x轴
            new ObjectAnimator().ofFloat(mIvAnim4,"translationY", -DensityUtils.getScreenHeight()*y2),//y轴
            new ObjectAnimator().ofFloat(mIvAnim4,"scaleX", .1f,1f),//放大
            new ObjectAnimator().ofFloat(mIvAnim4,"scaleY", .1f,1f)//放大
    );
    set.setDuration(startSpeed);
    set.start();
    set.addListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        anim5();

        //开始翻滚
        if (score>3){
          // A lit star 4 mirrors star 2's swing with positive angles and the same 200 ms steps,
          // ending at 20 degrees; unlit, it tilts once to 20 degrees over 300 ms.
          AnimatorSet set = new AnimatorSet();
          set.playSequentially(getRotateAnim(mIvAnim4,0,50),
                  getRotateAnim(mIvAnim4,50,-20),
                  getRotateAnim(mIvAnim4,-20,40),
                  getRotateAnim(mIvAnim4,40,30),
                  getRotateAnim(mIvAnim4,30,20)
          );
          set.setDuration(startSpeed);
          set.start();
        }else {
          ObjectAnimator animator = new ObjectAnimator().ofFloat(mIvAnim4,"rotation", 0, 20);
          animator.setDuration(shakeSpeed);
          animator.start();
        }
      }
    });

  }

  /**
   * 星星结果动画5
   */
  private void  anim5(){
    // Shown at the start of the last fly-out, so the text image appears together with star 5.
    mIv2.setVisibility(VISIBLE);

    AnimatorSet set = new AnimatorSet();
    // Mirrors star 1 on the far right; its end callback starts no further fly-out, so the chain
    // stops with this star.
    set.playTogether(new ObjectAnimator().ofFloat(mIvAnim5,"translationX", DensityUtils.getScreenWidth() *x2),//x轴
            new ObjectAnimator().ofFloat(mIvAnim5,"translationY", -DensityUtils.getScreenHeight()*y3),//y轴
            new ObjectAnimator().ofFloat(mIvAnim5,"scaleX", .1f,1f),//放大
            new ObjectAnimator().ofFloat(mIvAnim5,"scaleY", .1f,1f)//放大
    );
    set.setDuration(startSpeed);
    set.start();
    set.addListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animator animation) {

        //开始翻滚
        if (score>4){
          AnimatorSet set = new AnimatorSet();
          // A lit star 5 swings for 1.5 s and settles at 35 degrees; unlit, it reaches the same
          // angle in one 300 ms tilt.
          set.playSequentially(getRotateAnim(mIvAnim5,0,70),
                  getRotateAnim(mIvAnim5,70,10),
                  getRotateAnim(mIvAnim5,10,50),
                  getRotateAnim(mIvAnim5,50,40),
                  getRotateAnim(mIvAnim5,40,35)
          );
          set.setDuration(shakeSpeed);
          set.start();
        }else {
          ObjectAnimator animator = new ObjectAnimator().ofFloat(mIvAnim5,"rotation", 0, 35);
          animator.setDuration(shakeSpeed);
          animator.start();
        }

      }
    });
  }

  /**
   * No duration is set here; the enclosing AnimatorSet's setDuration gives each step its length.
   */
  private ObjectAnimator getRotateAnim(ImageView iv,int start,int end){
    return new ObjectAnimator().ofFloat(iv,"rotation", start, end);
  }
}
