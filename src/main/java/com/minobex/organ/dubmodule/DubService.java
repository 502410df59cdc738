/*
 * Declares the Retrofit endpoints used by the dubbing feature, each returning an RxJava Observable
 * that yields a parsed HttpResult wrapper. Calls cover loading a category's questions, submitting
 * answers, merging a dub, reading and changing share state, and fetching an outstanding student's
 * work. Every method sends a moduleName header, "study" for the homework endpoints and "home" for
 * the outstanding-work lookup.
 */
package com.minobex.organ.dubmodule;

import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.dubmodule.bean.DubGoodOpusBean;
import com.minobex.organ.dubmodule.bean.DubInfoBean;
import com.minobex.organ.dubmodule.bean.DubMergeResultBean;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;
import com.minobex.organ.dubmodule.bean.DubVideoVerifyBean;
import com.minobex.organ.dubmodule.bean.ShareStatusBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DubService {

    @GET("/stu/homewk/category/question/query")
    @Headers({"moduleName:study"})
    Observable<HttpResult<List<DubInfoBean>>> getQuestionList(@Query("categoryId") int categoryId, @Query("homeworkId") String homeworkId, @Query("needAnswer") int needAnswer);

    @Headers({"moduleName:study"})
    @POST("/stu/homewk/question/answer/submit")
    Observable<HttpResult<String>> submitAnswer(@Body RequestBody body);

    @Headers({"moduleName:study"})
    @POST("/stu/homewk/dubbed/merge")
    Observable<HttpResult<DubMergeResultBean>> mergeDub(@Body RequestBody body);

    @GET("/stu/homewk/dubbed/get")
    @Headers({"moduleName:study"})
    Observable<HttpResult<DubSharePageBean>> getDubSharePage(@Query("questionId") String questionId);

    @GET("/stu/homewk/dubbed/share/status/get")
    @Headers({"moduleName:study"})
    Observable<HttpResult<DubVideoVerifyBean>> getShareVerify(@Query("questionId") String questionId);

    /**
     * Sent as a form-encoded body with the two ids as fields, unlike the other POST calls that
     * take a raw body.
     */
    @FormUrlEncoded
    @Headers({"moduleName:study"})
    @POST("/stu/homewk/dubbed/share")
    Observable<HttpResult<String>> shareDub(@Field("homeworkId") String homeworkId, @Field("questionId") String questionId);

    @GET("/stu/homewk/sharStatus/query")
    @Headers({"moduleName:study"})
    Observable<HttpResult<ShareStatusBean>> getShareStatus(@Query("homeworkId") String homeworkId, @Query("questionId") String questionId);

    @GET("/stu/good/video/get")
    @Headers({"moduleName:home"})
    Observable<HttpResult<DubGoodOpusBean>> getGoodOpus(@Query("questionId") String questionId, @Query("goodStuId") int goodStuId);
}
