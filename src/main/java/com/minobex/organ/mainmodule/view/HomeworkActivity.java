/*
 * Shows a two-tab screen of homework tasks, reached through the "/main/homework" route, where a
 * tab strip and a swipeable pager stay in step. initView builds the title list first, because both
 * the pager setup and the navigator adapter read it. The pager adapter then creates one
 * HomeworkFragment per tab, and ViewPagerHelper ties the indicator to the pager's scroll and page
 * changes. Tapping a title moves the pager, and swiping the pager moves the indicator.
 */
package com.minobex.organ.mainmodule.view;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.magicindicator.SmileIndicator;
import com.minobex.organ.commonlib.widget.magicindicator.SmileTitleView;
import com.minobex.organ.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

@Route(path = "/main/homework")
public class HomeworkActivity extends BaseActivity {
    private List<String> tabTitles;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    @Override
    protected void onPre() {
        StatusBarUtils.setStatusBarDarkMode(this,true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_homework;
    }

    @Override
    public void initView() {
        ((XActionBar) findViewById(R.id.xab)).setTitle("学习任务");
        ((XActionBar) findViewById(R.id.xab)).hasCloseBtn(this);

        // Index 0 is the unfinished tab and index 1 the finished one; this order must match the
        // position passed to HomeworkFragment.newInstance, which maps 0 to unfinished tasks.
        tabTitles = new ArrayList<>();
        tabTitles.add("未完成");
        tabTitles.add("已完成");
        viewPager = findViewById(R.id.vp);
        // A limit equal to the tab count (2) keeps the other page alive, so switching tabs does
        // not destroy and rebuild its list.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager.setAdapter(new HomeworkPagerAdapter(getSupportFragmentManager()));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SmileTitleView smileTitleView = new SmileTitleView(context);
                smileTitleView.setText(tabTitles.get(index));
                smileTitleView.setTextSize(18);
                // index is captured separately for each title, so each click jumps straight to its
                // own page.
                smileTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return smileTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new SmileIndicator(context);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, which gives one divider for two tabs, inset by
        // 10dp converted to pixels.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DensityUtils.dp2px(10));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.shape_simple_splitter));
        // After binding, pager scroll offsets drive the indicator animation and page selections
        // update the highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Caches each created fragment by position, so repeated getItem calls for a position return
     * the same instance; the position is passed on as the fragment's type, so position 0 yields
     * the unfinished list.
     */
    private class HomeworkPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public HomeworkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = HomeworkFragment.newInstance(position);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two to match the two entries in tabTitles; titles and pages stay aligned
            // only while both counts agree.
            return 2;
        }
    }
}
