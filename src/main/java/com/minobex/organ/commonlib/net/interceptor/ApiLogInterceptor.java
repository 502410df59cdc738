/*
 * Sends details of each call to a remote log after the response arrives. intercept reads the whole
 * response body into a string. It builds a JSON record of the gateway error message, request id,
 * URL, POST body, stage and version headers, and uploads it through OssLogManager. It then returns
 * a copy of the response with a fresh body holding the same content.
 */
package com.minobex.organ.commonlib.net.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.commonlib.GlobalConfig;

import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.utils.Judge;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;

public class ApiLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Response response = chain
                .proceed(oldRequest);
        String content = response.body().string();
        MediaType contentType = response.body().contentType();

        try {
            // Empty responses and the config/log/sts/get request on the config domain are not
            // logged.
            if (!Judge.isEmpty(content) && !oldRequest.url().toString()
                    .contains(GlobalConfig.getDomainByName("config") +
                            "/config/log/sts/get")) {
                JSONObject object = new JSONObject();

                if (!Judge.isEmpty(response)) {
                    if (!Judge.isEmpty(response.headers())) {
                        object.put("-Ca-Error-Message", response.header("-Ca-Error-Message"));
                        object.put("X-Ca-Request-Id", response.header("X-Ca-Request-Id"));
                    }

                    if (!Judge.isEmpty(response.request())) {
                        object.put("api-url", response.request().url().toString());
                        // Only POST bodies are recorded, parsed back from the original request; a
                        // body that is not JSON makes JSON.parse throw, and the catch below
                        // swallows it, so no record is sent.
                        if (response.request().method().equals("POST")) {
                            Buffer buffer = new Buffer();
                            oldRequest.body().writeTo(buffer);
                            object.put("api-request", JSON.parse(buffer.readUtf8()));
                            object.put("X-Ca-Stage", response.request().header("X-Ca-Stage"));
                        }
                        if (!Judge.isEmpty(response.request().headers())) {
                            object.put("api-version", response.request().header("api-version"));
                        }
                    }

                    object.put("api-status", "failure");
                    object.put("api-response", JSON.parse(content));
                }

                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder()
                        .getAPIModule(object));
            }
        } catch (Exception e) {

        }

        // string() above consumed the body, so it is recreated from the saved content; logging
        // failures never change what the caller receives.
        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.body(ResponseBody.create(contentType, content));
        return (responseBuilder.build());
    }

}
