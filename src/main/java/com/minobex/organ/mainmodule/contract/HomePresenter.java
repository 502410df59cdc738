/*
 * Declares the requests the home screen presenter must offer: one loader per screen section, the
 * two counts and the referer setting, plus loadHomeData to start them together. Results come back
 * through HomeView.
 */
package com.minobex.organ.mainmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface HomePresenter extends BaseContract.IPresenter {

    /**
     * 加载首页全部数据
     */
    void loadHomeData();

    /**
     * 加载首页作业任务
     */
    void loadTasks(int page);

    /**
     * 加载首页配音资源列表
     */
    void loadDubs();

    /**
     * 加载课程列表
     */
    void loadClasses();

    /**
     *  获取用户未完成作业数量
     */
    void loadUnreadCount();

    /**
     *  获取用户总消息数量
     */
    void loadTotalCount();

    /**
     * 获取轮播列表
     */
    void loadBanners();

    /**
     * 获取请求来源
     */
    void loadReferer();

}
