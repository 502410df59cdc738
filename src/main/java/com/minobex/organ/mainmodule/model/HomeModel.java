/*
 * Wraps each home-module endpoint as an RxJava Observable. Every method gets the HomeApi service
 * from ApiManager, calls one endpoint with the caller's or fixed arguments, and composes
 * SchedulerUtils.IOToMain() onto it. HomePresenterImpl, SplashPresenterImpl and TaskPresenterImpl
 * subscribe and unwrap the HttpResult with HttpResultSubscriber; the class declares no fields.
 */
package com.minobex.organ.mainmodule.model;

import com.minobex.organ.commonlib.bean.Config;
import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.mainmodule.HomeApi;
import com.minobex.organ.mainmodule.bean.BannerBean;
import com.minobex.organ.mainmodule.bean.ClassJsonBean;
import com.minobex.organ.mainmodule.bean.DubJsonBean;
import com.minobex.organ.mainmodule.bean.SplashBean;
import com.minobex.organ.mainmodule.bean.TaskJsonBean;

import io.reactivex.Observable;

import java.util.List;

public class HomeModel extends BaseModel {

    /**
     * 获取首页作业任务
     */
    public Observable<HttpResult<TaskJsonBean>> fetchTasks(int page) {
        // Only the page varies; the trailing arguments are always 2 and 3.
        return ApiManager.get()
                .getService(HomeApi.class)
                .queryHomeworks(page, 2, 3)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 根据状态获取所有任务
     */
    public Observable<HttpResult<TaskJsonBean>> fetchTasksByStatus(int page, int status) {
        // Here the caller supplies the status, and the middle argument is fixed at 10.
        return ApiManager.get()
                .getService(HomeApi.class)
                .queryHomeworkPage(page, 10, status)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取首页配音资源列表
     */
    public Observable<HttpResult<DubJsonBean>> fetchDubs() {
        // No parameters: every call sends 1 and 5, so each call requests the same list.
        return ApiManager.get()
                .getService(HomeApi.class)
                .queryDubVideos(1, 5)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取首页课程列表
     */
    public Observable<HttpResult<ClassJsonBean>> fetchClasses() {
        // Likewise fixed, at 1 and 100.
        return ApiManager.get()
                .getService(HomeApi.class)
                .queryClasses(1, 100)
                .compose(SchedulerUtils.IOToMain());
    }


    /**
     *  获取用户未完成作业数量
     */
    public Observable<HttpResult<Integer>> fetchUnreadCount() {
        // Yields a bare Integer, which HomePresenterImpl forwards to showUnreadCount.
        return ApiManager.get()
                .getService(HomeApi.class)
                .getIncompleteHomeworkNum()
                .compose(SchedulerUtils.IOToMain());

    }


    /**
     *  获取用户总消息数量
     */
    public Observable<HttpResult<Integer>> fetchTotalCount() {
        // Also a bare Integer, passed on to showTotalCount.
        return ApiManager.get()
                .getService(HomeApi.class)
                .getUnreadMessageCount()
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取轮播列表
     */
    public Observable<HttpResult<List<BannerBean>>> fetchBanners() {

        // Returns the banners as a plain List, not a bean with getPageData; the arguments are
        // fixed at 1, 5 and 2.
        return ApiManager.get().getService(HomeApi.class)
                .queryBanners(1, 5, 2)
                .compose(SchedulerUtils.IOToMain());

    }

    /**
     *  获取配置列表
     * */
    public Observable<HttpResult<List<Config>>> fetchConfigs(List<String> types){
        // The caller picks the config types; loadReferer passes a one-element list.
        return ApiManager.get()
                         .getService(HomeApi.class)
                         .queryConfig(types)
                         .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取启动页列表
     */
    public Observable<HttpResult<List<SplashBean>>> fetchSplash() {
        // Used by SplashPresenterImpl; its only argument is fixed at 2.
        return ApiManager.get().getService(HomeApi.class)
                .querySplashPages(2)
                .compose(SchedulerUtils.IOToMain());
    }
}
