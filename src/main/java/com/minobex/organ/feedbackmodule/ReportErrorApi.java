/*
 * Retrofit endpoint that POSTs a question error report as a request body, tagged with a moduleName
 * header, returning the wrapped string result.
 */
package com.minobex.organ.feedbackmodule;

import com.minobex.organ.commonlib.net.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ReportErrorApi {
    @POST("/stu/homewk/question/error/add")
    @Headers({"moduleName:study"})
    Observable<HttpResult<String>> reportError(@Body RequestBody params);

}
