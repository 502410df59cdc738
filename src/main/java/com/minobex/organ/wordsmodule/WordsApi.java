/*
 * Retrofit service for the homework reading and words endpoints, each request tagged with the
 * header moduleName:study. Reading questions and word lists share one query path and differ only
 * in response type and in whether categoryId is an int or a String. Both submit methods post a raw
 * RequestBody to one answer path and return a string result.
 */
package com.minobex.organ.wordsmodule;

import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.wordsmodule.bean.ReadQuestionBean;
import com.minobex.organ.wordsmodule.bean.WordBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WordsApi {

    @GET("/stu/homewk/category/question/query")
    @Headers("moduleName:study")
    Observable<HttpResult<List<ReadQuestionBean>>> queryReadQuestions(@Query("categoryId") int categoryId,@Query("homeworkId")String homeworkId,
                                                     @Query("needAnswer") int needAnswer);

    @POST("/stu/homewk/question/answer/submit")
    @Headers("moduleName:study")
    Observable<HttpResult<String>> submitReadAnswer(@Body RequestBody body);

    @GET("/stu/homewk/category/question/query")
    @Headers("moduleName:study")
    Observable<HttpResult<List<WordBean>>> queryWords(@Query("categoryId")String categoryId,@Query("homeworkId")String homeworkId,
                                             @Query("needAnswer") int needAnswer);

    @POST("/stu/homewk/question/answer/submit")
    @Headers("moduleName:study")
    Observable<HttpResult<String>> submitWordsAnswer(@Body RequestBody body);
}
