/*
 * Rewrites the JSON from any URL containing "sso" into the form the rest of the network layer
 * reads through HttpResult. A successful HTTP response whose code is "0" gets the code "200", and
 * any error text is appended to msg. Null data and a null error become empty strings. All other
 * requests pass through untouched. If reading or converting fails, the original text is put back
 * as the body so the caller can still read the response.
 */
package com.minobex.organ.commonlib.net.interceptor;

import android.text.TextUtils;

import com.minobex.organ.commonlib.net.HttpResult;

import java.io.IOException;

import me.jessyan.autosize.utils.LogUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * description：sso请求拦截器,重新拼接url和处理返回的json
 */
public class SsoRequestConvertInterceptor implements Interceptor {
    private static final String TAG = SsoRequestConvertInterceptor.class.getName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String url = oldRequest.url().toString();
        // The test matches "sso" anywhere in the full URL string, including the host and the
        // query.
        if (TextUtils.isEmpty(url) || !url.contains("sso")) {
            return chain.proceed(oldRequest);
        }
        String oldUrl = oldRequest.url().toString();
        // The request is rebuilt with the URL it already had, so what goes out is the same request
        // as the one that came in.
        Request.Builder requestBuilder = oldRequest.newBuilder();
        requestBuilder.url(oldUrl);
        oldRequest = requestBuilder.build();
        Response oldResponse = chain.proceed(oldRequest);
        ResponseBody oldResponseBody = oldResponse.body();
        String ssoJson = null;
        try {
            // Reading the body consumes it, so a new body has to be built below. If anything fails
            // after this, the catch rebuilds the response with the original text.
            ssoJson = oldResponseBody.string();
            // The result is parsed into the raw HttpResult class. An empty body makes httpResult
            // null and a non-JSON body throws, and both cases end in the catch.
            HttpResult<String> httpResult = com.alibaba.fastjson.JSON.parseObject(ssoJson, HttpResult.class);
            // A response with no code throws here and also ends in the catch, which keeps the body
            // unchanged.
            if (oldResponse.isSuccessful() && httpResult.getCode().equals("0")) {
                httpResult.setCode("200");
            }
            if (!TextUtils.isEmpty(httpResult.getError())) {
                // Example: msg "fail" with error "timeout" becomes "fail timeout", and the error
                // field itself is kept.
                httpResult.setMsg(httpResult.getMsg() + " " + httpResult.getError());
            }
            if (httpResult.getData() == null) {
                httpResult.setData("");
            }
            if (httpResult.getError() == null) {
                httpResult.setError("");
            }
            String newJson = com.alibaba.fastjson.JSON.toJSONString(httpResult);
            // The rewritten body keeps the original content type.
            ResponseBody newResponseBody = ResponseBody.create(oldResponseBody.contentType(), newJson);
            final Response.Builder responseBuilder = oldResponse.newBuilder();
            responseBuilder.body(newResponseBody);
            oldResponse = responseBuilder.build();
        } catch (Exception e) {
            LogUtils.e(TAG + " sso 数据转换异常：" + e.toString());
            // A null ssoJson means reading the body itself failed, so there is no text to restore
            // and the response is returned as it is.
            if (ssoJson != null) {
                oldResponse = oldResponse.newBuilder()
                        .body(ResponseBody.create(oldResponseBody.contentType(), ssoJson))
                        .build();
            }
        }
        return oldResponse;
    }

}
