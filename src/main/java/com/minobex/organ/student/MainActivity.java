/*
 * Home screen holding two pages in a non-swipeable pager that is driven by a bottom bar. initView
 * wires the pager, the tab animations and the per-page status bar colour. It then routes any push
 * url that App deferred under "JumpToApp", checks for updates, and enables push, tagging the
 * device with the student id as an alias. A LoginOutEvent from EventBus removes that alias and
 * closes the screen. Back must be pressed twice within two seconds to leave, which finishes every
 * activity.
 */
package com.minobex.organ.student;

import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.manager.AppManager;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.NoSwipeViewPager;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.event.LoginOutEvent;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.widget.bottombar.BottomBarLayout;
import com.minobex.organ.commonlib.widget.update_widget.UpdateManager;
import com.minobex.organ.student.adapter.MainPagerAdapter;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/FLlearningHomeVC")
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    NoSwipeViewPager viewPager;
    BottomBarLayout bottomBar;
    MainPagerAdapter adapter;

    /**
     * Assigned in initView; loginOut reuses it to delete the alias, so it relies on initView
     * having run first.
     */
    PushAgent mPushAgent;
    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewpager);
        bottomBar = findViewById(R.id.bottomBar);
        MainActivityStatusBarUtil.fullScreen(this);
        MainActivityStatusBarUtil.changeStatusColor(this, true);

        adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both pages' fragments alive while the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        bottomBar.setViewPager(viewPager);
        //底部按钮监听
        bottomBar.setOnItemSelectedListener((bottomBarItem, previousPosition, currentPosition) -> {
            // The tab being left shrinks back to 1.0 and the new tab grows to 1.1 over 200 ms, so
            // only the selected tab looks enlarged.
            bottomBar.getBottomItem(previousPosition).animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            bottomBarItem.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
        });

        //页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 uses the status colour mode true. Any other page (with two pages, page 1)
                // uses false and also logs a tab_click event with tabName "我的".
                if (position == 0) {
                    MainActivityStatusBarUtil.changeStatusColor(MainActivity.this, true);
                } else {
                    MainActivityStatusBarUtil.changeStatusColor(MainActivity.this, false);
                    StatisticsEventManager.onEvent(AppContext.getContext(), "tab_click", "tabName", "我的");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Consumes the url that App saved when a push tap arrived before this screen existed.
        // Resetting it to "" means it is routed only once.
        if (!Judge.isEmpty(SPUtils.get("JumpToApp")))
        {
            Router.route(Uri.parse(SPUtils.get("JumpToApp")));
            SPUtils.save("JumpToApp","");
        }
        checkUpdate();


        mPushAgent = PushAgent.getInstance(this);
        // The alias is only added once push is enabled, tied to the student id under the "minobex"
        // alias type.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                mPushAgent.addAlias(UserManager.getInstance().getStuId()+"", "minobex", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {

                    }                });

            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }


    private void checkUpdate() {
        UpdateManager.check();
    }

    @Override
    protected void onPre() {
        // Turns on the inherited isRegisterEventBus flag; loginOut is an EventBus subscriber.
        isRegisterEventBus = true;
        StatusBarUtils.setStatusBarMode(this, false);

    }

    /**
     * Starts at 0, so the first back press always falls into the toast branch.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 stores 10000. A press at t=11500 exits because 12000 >
        // 11500. A press at t=12500 would show the toast again and store 12500.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            // Only when a positive liveTime was saved does it send app_end_event with liveTime
            // minus the current time, the page title and this class name.
            if (SPUtils.get("liveTime",0L)>0){
                StatisticsEventManager.onEvent(getContext(), "app_end_event", HashMapUtil.getHashMapStr("liveTime#viewTitle#viewName",SPUtils.get("liveTime",0L) - new Date().getTime(), "主页", MainActivity.class.getName()));
            }
            // Finishes every activity tracked by AppManager, not just this one.
            AppManager.getInstance().finishAllActivities();
        } else {
            ToastUtils.showToast("再次点击退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(LoginOutEvent event) {
        // The alias removal is keyed by the event's user id and also waits for enable to succeed.
        // finish() runs immediately without waiting for it.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                mPushAgent.deleteAlias(event.getUserId()+"", "minobex", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {

                    }                });

            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        finish();
    }

}
