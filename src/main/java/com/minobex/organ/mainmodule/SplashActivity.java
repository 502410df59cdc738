/*
 * Runs the launch screen. It drops duplicate launcher starts, records an app start event, then
 * either shows a cached splash image with a countdown of the stored seconds or waits one second
 * before goHome. initView asks the presenter for the current splash and then calls
 * showCachedSplash. showSplash only stores the fetched picture, link and display time, so what is
 * shown comes from storage at the moment showCachedSplash reads it. goHome opens the learning home
 * or the login screen depending on login state, and a tap on the image opens its stored link
 * instead.
 */
package com.minobex.organ.mainmodule;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;
import com.minobex.organ.mainmodule.bean.SplashBean;
import com.minobex.organ.mainmodule.contract.SplashPresenter;
import com.minobex.organ.mainmodule.contract.SplashView;
import com.minobex.organ.mainmodule.presenter.SplashPresenterImpl;

import java.util.Date;
import java.util.List;

/**
 * 启动页
 */
@Route(path = "/main/splash")
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView, View.OnClickListener {

    private ImageView splashImage;
    private TextView skipView;
    /**
     * Drives the skip label and the automatic exit. It is cancelled in goHome and onDestroy so it
     * cannot fire after the screen is left.
     */
    private CountDownTimer skipTimer;

    @Override
    protected void onPre() {
        //防止桌面图标重复打开，通过 getIntent().getAction 区分首次启动还是重复启动
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Only a plain launcher start of an instance that is not the task root is dropped;
            // starts with another action or category still proceed.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // ---------app_start_event-----------
        SPUtils.save("liveTime", new Date().getTime());
        // isFirst reads IS_FIRST_OPEN with a default of true, and the flag is saved as false right
        // after, so only the very first launch reports true. isBackActive is always false here.
        StatisticsEventManager.onEvent(getContext(), "app_start_event", HashMapUtil.getHashMapStr("isFirst#isBackActive#viewName"
                , SPUtils.get("IS_FIRST_OPEN", true), false, SplashActivity.class.getName()));
        SPUtils.save("IS_FIRST_OPEN", false);
        // ---------app_start_event-----------
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public SplashPresenter getPresenter() {
        return new SplashPresenterImpl(this);
    }

    @Override
    public void initView() {
        splashImage = findViewById(R.id.iv_splash);
        skipView = findViewById(R.id.tv_skip);
        splashImage.setOnClickListener(this);
        skipView.setOnClickListener(this);

        presenter.loadSplash();
        showCachedSplash();
    }

    @Override
    public void showSplash(List<SplashBean> bannerList) {
        // Only the first banner is kept. An empty list stores empty values, so the next launch
        // treats the splash as not cached.
        if (!Judge.isEmpty(bannerList)) {
            SplashBean splashBean = bannerList.get(0);
            saveSplashConfig(splashBean.getPicUrl(), splashBean.getLinkUrl(), splashBean.getShowTime());
        } else {
            saveSplashConfig("", "", 0);
        }
    }

    @Override
    public void showSplashError() {
        // Only the skip label is hidden here; the stored config and any running timer are left
        // alone.
        if (skipView != null) {
            skipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_skip) {
            goHome();
        } else if (id == R.id.iv_splash) {
            // The link comes from the stored config, not from the banner just fetched. With no
            // link, the tap does nothing.
            String url = SPUtils.get("splash_link_url", "");
            if (!Judge.isEmpty(url)) {
                ARouter.getInstance().build("/browser/FLWebCommonVC")
                        .withString("urlStr", url)
                        .withString("fromRoute", "/main/splash")
                        .navigation();
                // Finishing also leads to onDestroy, which cancels the countdown so it does not
                // navigate home on top of the web page.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled before super.onDestroy so neither the countdown's onFinish nor the
        // delayed home call navigates after this screen is gone.
        if (!Judge.isEmpty(skipTimer)) {
            skipTimer.cancel();
            skipTimer = null;
        }
        RxTimerUtil.getInstance().cancel();
        super.onDestroy();
    }

    /**
     * These three keys are what hasCachedSplash, showCachedSplash and the image tap read back.
     */
    private void saveSplashConfig(String imgUrl, String linkUrl, int showTime) {
        SPUtils.save("splash_img_url", imgUrl);
        SPUtils.save("splash_link_url", linkUrl);
        SPUtils.save("splash_show_time", showTime);
    }

    private boolean hasCachedSplash() {
        String splashImgUrl = SPUtils.get("splash_img_url", "");
        return !Judge.isEmpty(splashImgUrl);
    }

    /**
     * A non-empty stored image URL decides between the image-and-countdown path and the plain
     * delayed exit.
     */
    private void showCachedSplash() {
        if (hasCachedSplash()) {
            String splashImgUrl = SPUtils.get("splash_img_url", "");
            int showTime = SPUtils.get("splash_show_time", 0);
            ImageLoader2.getInstance().load(splashImage, splashImgUrl, 0);
            skipView.setVisibility(View.VISIBLE);
            skipView.setText(String.format(getString(R.string.splash_skip), showTime));

            if (!Judge.isEmpty(skipTimer)) {
                skipTimer.cancel();
                skipTimer = null;
            }
            // The total time is showTime seconds plus 300 ms, ticking each second. For showTime 3
            // that is 3300 ms, so the first tick shows 3300 / 1000 = 3. Without the margin, the
            // remaining time would already be just under 3000 and the integer division would show
            // 2.
            skipTimer = new CountDownTimer(showTime * 1000 + 300, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    skipView.setText(String.format(getString(R.string.splash_skip), millisUntilFinished / 1000L));
                }

                @Override
                public void onFinish() {
                    goHome();
                }
            };
            skipTimer.start();
        } else {
            skipView.setVisibility(View.GONE);
            startDelayedHome();
        }
    }

    /**
     * Cancelling first means a skip tap and the timer's end cannot both navigate.
     */
    private void goHome() {
        if (!Judge.isEmpty(skipTimer)) {
            skipTimer.cancel();
            skipTimer = null;
        }
        if (UserManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/app/FLlearningHomeVC").navigation();
        } else {
            ARouter.getInstance().build("/user/FLLoginVerVC").navigation();
        }
        finish();
    }

    private void startDelayedHome() {
        // Waits 1000 ms, then goes home; RxTimerUtil.cancel in onDestroy stops it if the screen
        // closes first.
        RxTimerUtil.getInstance().timer(1000L, new WeakRefRxTimer(this) {
            @Override
            public void next(long number) {
                goHome();
            }
        });
    }
}
