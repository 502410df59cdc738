/*
 * Drives the home page RecyclerView as four fixed sections: banner, tasks, classes and dubbing.
 * initSections creates one HomeBean for each section with type codes 1 to 4, and the constructor
 * adds them in that order. The update methods change those same section objects and call
 * notifyDataSetChanged. That triggers bindData, which builds a fresh nested adapter for the
 * section from its bean's list. unCompleteNum and taskComplete are read only while the task
 * section is bound, so their setters also force a full rebind.
 */
package com.minobex.organ.mainmodule.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.widget.NoScrollListView;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.BannerBean;
import com.minobex.organ.mainmodule.bean.ClassBean;
import com.minobex.organ.mainmodule.bean.DubBean;
import com.minobex.organ.mainmodule.bean.HomeBean;
import com.minobex.organ.mainmodule.bean.TaskBean;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends ItemAdapter<HomeBean> {
    /**
     * Holds the same four section objects that the constructor passes to addAll, so changes to a
     * section show up in the list without adding or removing items.
     */
    private List<HomeBean> items;
    private HomeBean bannerSection;
    private HomeBean taskSection;
    private HomeBean classSection;
    private HomeBean dubSection;
    /**
     * The child adapter fields are replaced on every bind of their section. The banner click
     * handler reads bannerAdapter, so it always sees the most recently built adapter.
     */
    private TaskAdapter taskAdapter;
    private HomeBannerAdapter bannerAdapter;
    private ClassBannerAdapter classAdapter;
    private DubAdapter dubAdapter;
    private int unCompleteNum = 0;
    private boolean taskComplete = false;

    /**
     * initSections must run before addAll, because items is null until initSections assigns it.
     */
    public HomeAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>());
        initSections();
        addAll(items);
    }

    /**
     * This flag decides whether the task footer shows the end-of-list text or a clickable "view
     * all" link.
     */
    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
        notifyDataSetChanged();
    }

    /**
     * The type numbers given here must match the cases in getItemLayoutResId and bindData. Any
     * other value would get the empty layout and no binding.
     */
    private void initSections() {
        items = new ArrayList<>();
        bannerSection = new HomeBean(1);
        taskSection = new HomeBean(2);
        classSection = new HomeBean(3);
        dubSection = new HomeBean(4);
        items.add(bannerSection);
        items.add(taskSection);
        items.add(classSection);
        items.add(dubSection);
    }

    public void updateBanners(List<BannerBean> bannerBeanList) {
        // The data is only handed to the section bean; whether it replaces or adds to the earlier
        // list is decided by HomeBean.
        bannerSection.addBannerBeanList(bannerBeanList);
        notifyDataSetChanged();
    }

    public void updateTasks(List<TaskBean> taskBeanLis, boolean clear) {
        // The clear flag is passed straight to HomeBean, which decides whether the existing tasks
        // are dropped first.
        taskSection.addTaskBeanList(taskBeanLis, clear);
        notifyDataSetChanged();
    }
    public void updateClasses(List<ClassBean> classBeanList) {
        classSection.addClassBeanList(classBeanList);
        notifyDataSetChanged();
    }

    public void updateDubs(List<DubBean> dubBeanList) {
        dubSection.addDubBeanList(dubBeanList);
        notifyDataSetChanged();
    }


    public void setUnCompleteNum(int unCompleteNum) {
        // Stored for the task header badge; for example, 3 shows "3个未完成" and 0 hides the badge.
        this.unCompleteNum = unCompleteNum;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutResId(HomeBean data, int position) {
        // Chooses each section's layout from its type code; unknown types fall back to item_empty.
        switch (data.getType()) {
            //首页轮播
            case 1:
                return R.layout.item_banner;
            //任务区
            case 2:
                return R.layout.item_task;
            //班级区
            case 3:
                return R.layout.item_class;
            //配音区
            case 4:
                return R.layout.item_dub;
            default:
                return R.layout.item_empty;
        }
    }

    @Override
    protected void bindData(ItemViewHolder holder, HomeBean data, int position) {
        switch (data.getType()) {
            case 1:
                Banner banner = holder.getView(R.id.banner);
                //设置适配器
                bannerAdapter = new HomeBannerAdapter(data.getBannerBeanList());
                banner.setAdapter(bannerAdapter);
                //设置指示器
                banner.setIndicator(new CircleIndicator(getContext()));
                banner.setIndicatorSelectedColorRes(R.color.white);
                banner.setIndicatorNormalColorRes(R.color.gray_primary);
                // 1 = centered indicator
                banner.setIndicatorGravity(1);
                // The indicator spacing and margins are converted from 10dp to pixels with the
                // current screen density.
                banner.setIndicatorSpace((int) BannerUtils.dp2px(10));
                banner.setIndicatorMargins(new IndicatorConfig.Margins((int) BannerUtils.dp2px(10)));
                banner.setIndicatorWidth(20, 20);

                banner.addPageTransformer(new DepthPageTransformer());

                // 设置背景
                banner.setBackgroundResource(R.mipmap.bg_main_banner);
                // Starting playback before setting the listener is fine, because the listener is
                // only read when a tap happens.
                banner.start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                                //广告链接不为空则跳转
                                if(!Judge.isEmpty(bannerAdapter.getData(position))){
                                    // The tapped item is fetched again by position, and it routes
                                    // only when both the item and its link are non-empty. The
                                    // statistics event reports a 1-based position, so the first
                                    // banner is logged as 1.
                                    if(!Judge.isEmpty(bannerAdapter.getData(position).getLinkUrl())){
                                        Router.route(bannerAdapter.getData(position).getLinkUrl());
                                        StatisticsEventManager.onEvent(getContext(),"banner_ad_click",
                                                HashMapUtil.getHashMapStr("adPosition#adUrl",position+1,bannerAdapter.getData(position).getLinkUrl()));
                                    }

                                }



                    }
                });


                break;
            case 2:
                // Visibility is set to true and then immediately set from unCompleteNum, so only
                // the second call takes effect. The text is set even when the badge is hidden.
                holder.setVisible(R.id.tv_tips,true);
                holder.setText(R.id.tv_title, data.getName());
                holder.setVisible(R.id.tv_tips,unCompleteNum>0);
                holder.setText(R.id.tv_tips, unCompleteNum + "个未完成");
                holder.setVisible(R.id.tv_more,true);
                // The "more" view's click is sent through ItemAdapter's child-click mechanism, so
                // whoever registered that listener handles it.
                holder.setChildClick(R.id.tv_more);
                NoScrollListView taskRv = holder.getView(R.id.nslv_task);
                // A NoScrollListView is used with a plain list adapter, and a new TaskAdapter is
                // made on each bind from the section's task list.
                taskAdapter = new TaskAdapter(getContext());
                taskAdapter.setDataList(data.getTaskBeanList());
                taskRv.setAdapter(taskAdapter);
                // The footer text depends on taskComplete, and a child click is registered only
                // when more tasks remain.
                if(taskComplete)
                {
                    holder.setText(R.id.tv_load,"没有更多了");
                }else{
                    holder.setText(R.id.tv_load,"点击查看全部");
                    holder.setChildClick(R.id.tv_load);
                }

                break;
            case 3:
                // The class section hides the task-style badge and the "more" link that share
                // these view ids.
                holder.setVisible(R.id.tv_tips,false);
                holder.setVisible(R.id.tv_more,false);
                holder.setText(R.id.tv_title, data.getName());
                Banner bannerClass = holder.getView(R.id.banner);
                ImageView iv = holder.getView(R.id.iv);
                holder.setViewClick(iv);
                // A single class with an empty name marks "no classes", and in that case only the
                // placeholder image is shown. The size check runs first, so get(0) is never called
                // on an empty list; an empty list goes to the banner branch instead.
                if(data.getClassBeanList().size()==1&& Judge.isEmpty(data.getClassBeanList().get(0).getClassName())){
                    bannerClass.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                }else{
                    iv.setVisibility(View.GONE);
                    bannerClass.setVisibility(View.VISIBLE);
                    //设置适配器
                    classAdapter = new ClassBannerAdapter(data.getClassBeanList());
                    bannerClass.setAdapter(classAdapter);
                    // With several classes, a circle indicator is shown and auto-looping is turned
                    // off. With one class, the indicator is removed.
                    if(data.getClassBeanList().size()>1){
                        //设置指示器
                        bannerClass.setIndicator(new CircleIndicator(getContext()));
                        bannerClass.setIndicatorSelectedColorRes(R.color.colorPrimary);
                        bannerClass.setIndicatorNormalColorRes(R.color.text_gray);
                        bannerClass.setIndicatorGravity(1);
                        bannerClass.setIndicatorSpace((int) BannerUtils.dp2px(10));
                        bannerClass.setIndicatorMargins(new IndicatorConfig.Margins((int) BannerUtils.dp2px(0)));
                        bannerClass.setIndicatorWidth(20, 20);
                        bannerClass.isAutoLoop(false);
                    }else{
                        bannerClass.removeIndicator();
                    }

                }
                break;
            case 4:
                // Like the class section, this hides the shared badge and "more" views before
                // filling the title.
                holder.setVisible(R.id.tv_more,false);
                holder.setVisible(R.id.tv_tips,false);
                //优秀配音区
                holder.setText(R.id.tv_title, data.getName());
                ImageView iv1 = holder.getView(R.id.iv);
                RecyclerView dubRv = holder.getView(R.id.rv_dub);
                // A single entry with both an empty questionId and an empty videoUrl marks "no
                // dubbing works", so only the placeholder image is shown.
                if(data.getDubBeanList().size()==1&& Judge.isEmpty(data.getDubBeanList().get(0).getQuestionId())
                        &&Judge.isEmpty(data.getDubBeanList().get(0).getVideoUrl())){
                    iv1.setVisibility(View.VISIBLE);
                    dubRv.setVisibility(View.GONE);
                }else{
                    iv1.setVisibility(View.GONE);
                    dubRv.setVisibility(View.VISIBLE);
                    // A new horizontal LinearLayoutManager and a new DubAdapter are created on
                    // each bind of this section.
                    LinearLayoutManager linearLayoutManagerDub = new LinearLayoutManager(getContext());
                    linearLayoutManagerDub.setOrientation(LinearLayoutManager.HORIZONTAL);
                    dubRv.setLayoutManager(linearLayoutManagerDub);
                    dubAdapter = new DubAdapter(dubRv);
                    dubRv.setAdapter(dubAdapter);
                    dubAdapter.setDataLists(data.getDubBeanList());
                    dubAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            StatisticsEventManager.onEvent(getContext(),"tab_click","tabName","优秀配音");
                            // The click indexes the section's own dub list. That is the same list
                            // given to dubAdapter, so the positions match.
                            ARouter.getInstance()
                                    .build("/dub/excellent")
                                    .withString("questionId",data.getDubBeanList().get(position).getQuestionId())
                                    .withInt("goodStuId",data.getDubBeanList().get(position).getStuId())
                                    .navigation();
                        }
                    });
                }
                break;
            default:
                break;
        }

    }
}
