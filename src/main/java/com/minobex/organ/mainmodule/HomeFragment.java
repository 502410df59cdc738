/*
 * Home screen fragment that acts as the HomeView for a HomePresenter: initView builds the
 * RecyclerView and HomeAdapter and starts the first load, and the presenter answers through the
 * show* methods, which push lists into the adapter. Scroll events accumulate into scrollY, which
 * fades in the title bar and swaps the white and red message icons. Pull-to-refresh reruns each
 * presenter load and resets currentPage, which showTasks later reads. Empty class and dub lists
 * are given one placeholder item before being handed to the adapter.
 */
package com.minobex.organ.mainmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseFragment;
import com.minobex.organ.commonlib.manager.LeadManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;
import com.minobex.organ.mainmodule.bean.BannerBean;
import com.minobex.organ.mainmodule.bean.ClassBean;
import com.minobex.organ.mainmodule.bean.DubBean;
import com.minobex.organ.mainmodule.bean.TaskBean;
import com.minobex.organ.mainmodule.contract.HomePresenter;
import com.minobex.organ.mainmodule.contract.HomeView;
import com.minobex.organ.mainmodule.home.HomeAdapter;
import com.minobex.organ.mainmodule.presenter.HomePresenterImpl;

import java.util.List;

/**
 * 描述:首页
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Running sum of dy from onScrolled, not read back from the RecyclerView; it is zeroed in
     * initView and again in onResume when the list is jumped to the top.
     */
    private int scrollY;
    private RelativeLayout titleLayout;
    private LinearLayoutManager layoutManager;

    /**
     * 消息入口icon
     */
    private ImageView msgRedIcon;

    /**
     * 消息入口白色icon
     */
    private ImageView msgWhiteIcon;

    public RefreshView refreshView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void onPre() {

    }

    @Override
    public HomePresenter getPresenter() {
        // Each call builds a new presenter bound to this view; the rest of the fragment reaches it
        // through the inherited presenter field.
        return new HomePresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        refreshView = view.findViewById(R.id.refreshView);
        recyclerView = view.findViewById(R.id.rv);
        msgRedIcon = view.findViewById(R.id.iv_msg);
        msgWhiteIcon = view.findViewById(R.id.iv_msg1);
        titleLayout = view.findViewById(R.id.rl);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter(recyclerView);
        recyclerView.setAdapter(homeAdapter);
        scrollY = 0;
        // Scroll distance in pixels over which the title fades in; at a density of 3 it is 315 px,
        // so a scrollY of 105 gives alpha 0.33.
        final int base = DensityUtils.dp2px(105.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Alpha only follows scrollY inside 0..base; outside that range the last value is
                // kept, apart from the pin to 1 below.
                if (scrollY >= 0 && scrollY <= base) {
                    float alpha = (float) scrollY / base;
                    titleLayout.setAlpha(alpha);
                }
                // A fling can jump past base in one event, so alpha is forced to 1 here rather
                // than relying on the linear branch above.
                if (scrollY > base) {
                    msgWhiteIcon.setVisibility(View.GONE);
                    msgRedIcon.setVisibility(View.VISIBLE);
                    titleLayout.setAlpha(1f);
                } else {
                    msgWhiteIcon.setVisibility(View.VISIBLE);
                    msgRedIcon.setVisibility(View.GONE);
                }
            }
        });
        //刷新设置
        refreshView.setAutoRefresh(false);
        refreshView.setOnRefreshListener(() -> onPullToRefresh());
        //点击事件
        homeAdapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ItemViewHolder helper, View view, int position) {
                // Children are told apart by view id; tv_load and tv_more both open the homework
                // page, and the iv child opens the join-class page.
                if (view.getId() == R.id.tv_load) {
                    //跳转作业页
                    ARouter.getInstance().build("/main/homework").navigation();
                } else if (view.getId() == R.id.iv) {
                    //加入班级
                    StatisticsEventManager.onEvent(getContext(), "add_class", HashMapUtil.getHashMapStr("addClassEntrance", "首页-无班级"));
                    ARouter.getInstance().build("/class/FLJoinNewClassVC").navigation();
                } else if (view.getId() == R.id.tv_more) {
                    //更多作业
                    ARouter.getInstance().build("/main/homework").navigation();
                }
            }
        });
        // Sets the no-news icons before any count arrives and installs the click listeners on both
        // message icons.
        updateMessageIcon(false);
        presenter.loadHomeData();
        LeadManager.getInstance().showLead(getContext(), 0, 1, 2);
    }

    private void onPullToRefresh() {
        presenter.loadBanners();
        presenter.loadUnreadCount();
        presenter.loadTotalCount();
        // Reset before loadTasks so that showTasks sees page 1 and tells the adapter to clear the
        // old tasks instead of appending.
        currentPage = 1;
        presenter.loadTasks(1);
        presenter.loadDubs();
        // The spinner is stopped as soon as these calls return; nothing here waits for any show*
        // callback.
        presenter.loadClasses();
        //刷新状态隐藏
        refreshView.stopRefresh(true);
    }

    /**
     * Only ever assigned 1 in this class; showTasks compares it with 1 to choose the clear flag.
     */
    private int currentPage = 1;


    @Override
    public void onResume() {
        super.onResume();
        recyclerView.scrollToPosition(0);
        // initView turned auto refresh off; it is turned on from the first resume onward.
        refreshView.setAutoRefresh(true);
        //重置滑动事件
        scrollY = 0;
        // Matches the scrollY reset so that the title starts hidden at the top of the list.
        titleLayout.setAlpha(0);
    }

    /**
     * 改变消息icon状态
     *
     * @param hasNews true-有新消息
     */
    private void updateMessageIcon(boolean hasNews) {
        // Picks badge or plain variants for both icons, since only one of the two icons is shown
        // at a time depending on scroll position.
        if (hasNews) {
            msgRedIcon.setBackgroundResource(R.mipmap.ic_msg_red);
            msgWhiteIcon.setBackgroundResource(R.mipmap.ic_msg_white_red);
        } else {
            msgRedIcon.setBackgroundResource(R.mipmap.ic_msg);
            msgWhiteIcon.setBackgroundResource(R.mipmap.ic_message_white);
        }
        //消息入口 点击事件
        msgRedIcon.setOnClickListener(v -> {
            ARouter.getInstance().build("/main/FLMyMessageVC").navigation();
            StatisticsEventManager.onEvent(getContext(), "tab_click", "tabName", "消息");
        });
        // Both icons open the same message page and log the same event; each call reassigns the
        // listeners, replacing the earlier ones.
        msgWhiteIcon.setOnClickListener(v -> {
            ARouter.getInstance().build("/main/FLMyMessageVC").navigation();
            StatisticsEventManager.onEvent(getContext(), "tab_click", "tabName", "消息");
        });
    }

    @Override
    public void showTotalCount(int totalNum) {
        // Any positive total switches both icons to their badge variants; zero or a negative value
        // restores the plain ones.
        updateMessageIcon(totalNum > 0);
    }

    @Override
    public void showBanners(List<BannerBean> bannerList) {
        // A null or empty list leaves the banners already in the adapter untouched.
        if (!Judge.isEmpty(bannerList)) {
            homeAdapter.updateBanners(bannerList);
        }
    }

    @Override
    public void showClasses(List<ClassBean> classBeanList) {
        // With no classes, one entry with id "0" and an empty name is added, so the adapter still
        // receives a one-item list.
        if (Judge.isEmpty(classBeanList)) {
            ClassBean classBean = new ClassBean();
            classBean.setClassId("0");
            classBean.setClassName("");
            classBeanList.add(classBean);
        }
        homeAdapter.updateClasses(classBeanList);
    }

    @Override
    public void showTasks(List<TaskBean> pageData) {
        if (pageData != null) {
            // Fewer than two tasks marks the section complete: one task gives true, two or more
            // give false.
            if (pageData.size() < 2) {
                homeAdapter.setTaskComplete(true);
            } else {
                homeAdapter.setTaskComplete(false);
            }
            // The second argument is true only on page 1, so the adapter replaces its tasks then
            // and appends otherwise.
            homeAdapter.updateTasks(pageData, currentPage == 1);
        } else {
            // A null list marks the section complete without touching the tasks already shown.
            homeAdapter.setTaskComplete(true);
        }
    }

    @Override
    public void showUnreadCount(int num) {
        // This count goes to the adapter's uncompleted-number setter; the message icon badge
        // follows showTotalCount instead.
        homeAdapter.setUnCompleteNum(num);
    }

    @Override
    public void showDubs(List<DubBean> dataBeans) {
        // With no dubs, one entry with an empty question id and video URL is added, so the adapter
        // still receives a one-item list.
        if (Judge.isEmpty(dataBeans)) {
            DubBean bean = new DubBean();
            bean.setQuestionId("");
            bean.setVideoUrl("");
            dataBeans.add(bean);
        }
        homeAdapter.updateDubs(dataBeans);
    }

    /**
     * Banner failures are dropped silently, while the other error callbacks show a toast.
     */
    @Override
    public void showBannerError(String msg) {

    }

    @Override
    public void showDubError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showClassError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showUnreadCountError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showTaskError(String msg) {
        ToastUtils.show(msg);
    }
}
