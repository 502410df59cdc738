/*
 * Retrofit interface declaring the home screen's HTTP calls, each returning an RxJava Observable
 * that emits the server's HttpResult wrapper around the typed payload. Every method carries a
 * moduleName header whose value is one of msg, config, home or class. The GET calls send paging
 * and filter values as URL query parameters. The POST calls are form-encoded and send them as form
 * fields. queryConfig passes a list to one @Query, which Retrofit expands into a repeated key
 * parameter, one per element. queryHomeworks and queryHomeworkPage map to the same path with the
 * same three parameters.
 */
package com.minobex.organ.mainmodule;

import com.minobex.organ.commonlib.bean.Config;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.mainmodule.bean.BannerBean;
import com.minobex.organ.mainmodule.bean.ClassJsonBean;
import com.minobex.organ.mainmodule.bean.DubJsonBean;
import com.minobex.organ.mainmodule.bean.MsgBean;
import com.minobex.organ.mainmodule.bean.SplashBean;
import com.minobex.organ.mainmodule.bean.TaskJsonBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述: 首页API接口
 */
public interface HomeApi {

    /**
     * Takes no arguments; the unread message count comes back as the Integer payload of the
     * HttpResult, and the msg module header is the only request detail beyond the path.
     */
    @Headers({"moduleName:msg"})
    @GET("/stu/message/unread/get")
    Observable<HttpResult<Integer>> getUnreadMessageCount();

    /**
     * 拉取所有轮播图资源
     */
    @Headers({"moduleName:config"})
    @FormUrlEncoded
    @POST("/config/banner/query")
    Observable<HttpResult<List<BannerBean>>> queryBanners(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize,
    @Field("clientTag") int clientTag);

    /************** 学习任务模块start **************/

    /***************************************
     * 拉取学习任务数量(未完成的)
     */
    @Headers({"moduleName:home"})
    @GET("/stu/index/homewk/no/complete/num/get")
    Observable<HttpResult<Integer>> getIncompleteHomeworkNum();

    /***************************************
     * 拉取学习任务列表
     * @param pageNum 当前页数
     * @param pageSize 单页个数
     * @param status 作业状态
     */
    @Headers({"moduleName:home"})
    @GET("/stu/index/homewk/query")
    Observable<HttpResult<TaskJsonBean>> queryHomeworks(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
        @Query("homewkStatus") int status);

    /**
     * 拉取学习任务列表
     * @param pageNum 当前页数
     * @param pageSize 单页个数
     * @param status 作业状态
     */
    @Headers({"moduleName:home"})
    @GET("/stu/index/homewk/query")
    Observable<HttpResult<TaskJsonBean>> queryHomeworkPage(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                       @Query("homewkStatus") int status);

    /************** 学习任务模块end **************/


    /************** 优秀配音模块start **************/

    /***************************************
     * 拉取优秀配音列表
     * @param pageNum 当前页数
     * @param pageSize 单页个数
     */
    @Headers({"moduleName:home"})
    @GET("/stu/index/good/video/query")
    Observable<HttpResult<DubJsonBean>> queryDubVideos(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /************** 优秀配音模块end **************/


    /************** 我的班级模块start **************/

    /***************************************
     * 拉取我的班级列表
     * @param pageNum 当前页数
     * @param pageSize 单页个数
     */
    @Headers({"moduleName:class"})
    @GET("/stu/class/query")
    Observable<HttpResult<ClassJsonBean>> queryClasses(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /************** 我的班级模块end **************/


    /***************************************
     * 拉取消息列表
     * @param pageNum 当前页数
     * @param pageSize 单页个数
     */
    @Headers({"moduleName:msg"})
    @FormUrlEncoded
    @POST("/stu/message/query")
    Observable<HttpResult<List<MsgBean>>> queryMessages(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 开屏页
     */
    @Headers({"moduleName:config"})
    @FormUrlEncoded
    @POST("/config/startpage/query")
    Observable<HttpResult<List<SplashBean>>> querySplashPages(@Field("clientTag") int clientTag);

    /**
     * 获取系统参数列表
     * @param configKeys 配置键集合
     */
    @GET("/config/config/get")
    @Headers({"moduleName:config"})
    Observable<HttpResult<List<Config>>> queryConfig(@Query("key") List<String> configKeys);
}
