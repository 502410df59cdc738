/*
 * Declares the Retrofit endpoints for a student's homework: reading the homework detail, the
 * question list of one knowledge-point category, recite-word answers and a single question's
 * answer, plus two POST calls that submit answers. Every method returns an RxJava Observable of
 * HttpResult wrapping the parsed body, and Retrofit sends the request only when that Observable is
 * subscribed. All six methods carry the moduleName:study header.
 */
package com.minobex.organ.lessonmodule;

import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.lessonmodule.bean.ExerciseReportBean;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;
import com.minobex.organ.lessonmodule.bean.LessonResultReciteWordsBean;
import com.minobex.organ.lessonmodule.bean.ResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The category id goes out as the categoryId query parameter, typed int in getQuestionList but
 * String in the two answer lookups, so callers must pass the matching type; needAnswer is an int
 * flag sent as given. Both submit calls take a raw RequestBody, so the caller builds the
 * serialized payload and its media type.
 */
public interface HomeworkApi {

    /**
     * 获取作业详情
     *
     * @param homeworkId  作业ID
     */
    @Headers("moduleName:study")
    @GET("/stu/homewk/detail/get")
    Observable<HttpResult<HomeWorkBean>>
    getHomeworkDetail(@Query("homeworkId") String homeworkId);

    /**
     * 获取知识点测试内容
     *
     * @param classifyId  知识点分类ID
     * @param homeworkId  作业ID
     * @param needAnswer  是否返回答案
     */
    @Headers("moduleName:study")
    @GET("/stu/homewk/category/question/query")
    Observable<HttpResult<List<LessonReadDataBean>>>
    getQuestionList(
            @Query("categoryId") int classifyId,
            @Query("homeworkId") String homeworkId,
            @Query("needAnswer") int needAnswer
    );

    /**
     * 获取背单词结果
     *
     * @param classifyId      知识点分类ID
     * @param homeworkId      作业ID
     * @param needAnswer      是否返回答案
     */
    @GET("/stu/homewk/recite/word/answer/get")
    @Headers("moduleName:study")
    Observable<HttpResult<List<LessonResultReciteWordsBean>>> getReciteWordAnswers(
            @Query("categoryId") String classifyId,
            @Query("homeworkId") String homeworkId,
            @Query("needAnswer") int needAnswer);

    /**
     * 获取测试结果答案
     *
     * @param classifyId  知识点分类ID
     * @param homeworkId  作业ID
     * @param questionId  题目ID
     */
    @GET("/stu/homewk/question/answer/get")
    @Headers("moduleName:study")
    Observable<HttpResult<ResultBean>> getQuestionAnswer(
            @Query("categoryId")String classifyId,
            @Query("homeworkId")String homeworkId,
            @Query("questionId") String questionId
    );

    /**
     * 提交答案
     *
     * @param body  请求体
     */
    @Headers("moduleName:study")
    @POST("/stu/homewk/question/answer/submit")
    Observable<HttpResult<String>> submitAnswer(
            @Body RequestBody body
    );

    /**
     * 提交知识点答案
     *
     * @param body  请求体
     */
    @Headers("moduleName:study")
    @POST("/stu/homewk/category/question/result")
    Observable<HttpResult<ExerciseReportBean>> submitExerciseResult(
            @Body RequestBody body
    );


}
