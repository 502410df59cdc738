/*
 * Signs requests for one API gateway host before they are sent. For a matching host, intercept
 * copies the method, path, query or body parameters and headers into an ApiRequest and adds the
 * signature method and client id. The BaseApiClient given to the constructor then builds the
 * request that actually goes out. Requests to any other host pass through untouched.
 */
package com.minobex.organ.commonlib.net.interceptor;

import com.alibaba.cloudapi.sdk.client.BaseApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiRequest;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.utils.Judge;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;

/**
 * 签名拦截器
 */
public class AddSignInterceptor implements Interceptor {

    /**
     * Each call builds its own ApiRequest locally, so concurrent calls do not share it.
     */
    private BaseApiClient client;

    public AddSignInterceptor(BaseApiClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain
                .request();
        // This is a prefix test, so a longer host that begins with the same text is signed too.
        if (oldRequest.url().host().startsWith("user.api.vendor.example")) {
            String method = oldRequest.method();
            ApiRequest apiRequest = null;
            if (method.equals("GET")) {
                apiRequest = new ApiRequest(HttpMethod.GET, oldRequest
                        .url().encodedPath());
                // Query parameters are copied by position into the ApiRequest as QUERY parameters.
                for (int i = 0; i < oldRequest.url().queryParameterNames().size(); i++) {
                    apiRequest.addParam(oldRequest.url().queryParameterName(i), oldRequest.url()
                            .queryParameterValue(i), ParamPosition.QUERY, true);
                }
            } else {
                if (method.equals("POST")) {
                    apiRequest = new ApiRequest(HttpMethod.POST_JSON,
                            oldRequest.url().encodedPath());
                } else if (method.equals("PUT")) {
                    apiRequest = new ApiRequest(HttpMethod.PUT_BODY,
                            oldRequest.url().encodedPath());
                }
                // Form fields become BODY parameters one by one; any other body is copied byte for
                // byte into the ApiRequest.
                if (oldRequest.body() instanceof FormBody) {
                    FormBody body = (FormBody) oldRequest
                            .body();
                    for (int i = 0; i < body.size(); i++) {
                        apiRequest.addParam(body.name(i), body
                                .value(i), ParamPosition.BODY, true);
                    }
                } else {
                    Buffer buffer = new Buffer();
                    oldRequest.body().writeTo(buffer);
                    apiRequest.setBody(buffer.readByteArray());
                }
            }
            // The signature method, host and caller's headers are transferred, and client-id is
            // added after them, all before buildRequest runs below.
            apiRequest.setSignatureMethod("HmacSHA256");
            apiRequest.setHost(oldRequest.url().host());
            apiRequest.setHeaders(oldRequest
                    .headers().toMultimap());
            apiRequest.addHeader("client-id",
                    "YOUR_CLIENT_ID");
            // The request sent is the one the client builds from apiRequest, not oldRequest, so
            // anything not copied above does not reach the server.
            Request newRequest = client
                    .buildRequest(apiRequest);
            newRequest.url().resolve(oldRequest
                    .url().toString());


            // Headers and the request are logged only when GlobalConfig.isDebug is set; the body
            // goes through a Buffer only to be printed.
            if (GlobalConfig.isDebug) {
                LogUtil.log("Headers:\n" + newRequest.headers()
                        .toString() + "\n");
                LogUtil.log("Request:\n" + apiRequest
                        .toString() + "\n");
                if (!Judge.isEmpty(apiRequest
                        .getBody())) {
                    Buffer buffer = new Buffer();
                    buffer.write(apiRequest.getBody());
                    LogUtil.log("Request:\n" + buffer
                            .toString() + "\n");
                }
            }

            // The signed request goes down the chain, and its response is returned as is.
            Response response = chain
                    .proceed(newRequest);

            return response;
        } else {
            return chain
                    .proceed(oldRequest);
        }
    }
}
