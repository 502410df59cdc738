/*
 * Adds common headers and parameters to outgoing OkHttp requests and logs them. A Builder fills
 * two shared maps of fixed headers and URL parameters. Each intercept call copies them into local
 * maps and adds per-call values from GlobalConfig and UserManager. It then sets the headers on
 * GET, POST and PUT requests and places the parameters by method: as query parameters for GET,
 * merged into a JSON body for form POST or PUT, and not at all for other bodies. Responses on
 * those paths are read into a string and rebuilt with a fresh body.
 */
package com.minobex.organ.commonlib.net.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 拦截器
 */
public class AddParameterInterceptor implements Interceptor {

    /**
     * Fixed values set through Builder and only read here; they are copied into fresh maps on each
     * call, so per-request additions such as stuId never carry over to later requests.
     */
    private Map<String, String> mUrlParamsMapCommon = new HashMap();
    private Map<String, String> mHeaderParamsMapCommon = new HashMap();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Map<String, String> mUrlParamsMap = new HashMap();
        Map<String, String> mHeaderParamsMap = new HashMap();
        mUrlParamsMap.putAll(mUrlParamsMapCommon);
        mHeaderParamsMap.putAll(mHeaderParamsMapCommon);
        Request oldRequest = chain
                .request();
        String url = oldRequest.url().toString();

        mHeaderParamsMap.put("X-Ca-Stage", GlobalConfig.getHostStage());
        // The access token is attached whenever a user center exists, except on the token endpoint
        // itself; an empty token is dropped later by the empty-value check in the header loop.
        if (!Judge.isEmpty(
                UserManager.getInstance().getUserCenter()) &&
                !url.contains("sso/wys/online/token")) {
            mHeaderParamsMap.put("access-token",
                    UserManager.getInstance().getUserCenter().getAccessToken());
        }

        // stuId is added only for hosts whose name contains "stu", and the + "" turns the id into
        // a String whatever its type.
        if (!Judge.isEmpty(UserManager.getInstance().getUser())
                && !Judge.isEmpty(UserManager.getInstance().getUser().getStuId())
                && oldRequest.url().host().contains("stu")) {
            mUrlParamsMap.put("stuId",UserManager.getInstance().getUser().getStuId()+"");
        }

        Request.Builder requestBuilder = oldRequest.newBuilder();
        requestBuilder.method(oldRequest.method(), oldRequest.body());
        if (mHeaderParamsMap.size() > 0) {
            for (Map.Entry<String, String> params : mHeaderParamsMap
                    .entrySet()) {
                // Entries with an empty key or value are skipped, and header() replaces any header
                // of the same name, so these values override ones the caller set.
                if (!Judge.isEmpty(params.getKey()) && !Judge.isEmpty(params.getValue())){
                    requestBuilder.header(params.getKey(), params.getValue());
                }
            }
        }


        String method = oldRequest.method();
        if (method.equals("GET")) {
            HttpUrl.Builder builder = oldRequest.url()
                    .newBuilder();
            for (Map.Entry<String, String> params : mUrlParamsMap
                    .entrySet()) {
                // Parameters are appended to the existing query, so a query a=1 with stuId 7
                // becomes a=1&stuId=7.
                builder.addQueryParameter(params.getKey(), params.getValue());
            }
            HttpUrl modifieUrl = builder.build();
            requestBuilder.url(modifieUrl);
            Request newRequest = requestBuilder.build();


            Response response = chain
                    .proceed(newRequest);
            // string() consumes the response body, so a new body is built from the same content
            // and media type; otherwise callers would find it already read.
            String content = response.body().string();
            MediaType contentType = response.body().contentType();

            LogUtil.log("RequestUrl:\n" + modifieUrl);

            Response.Builder responseBuilder = response
                    .newBuilder();
            responseBuilder.body(ResponseBody.create(contentType
                    , content));
            return responseBuilder.build();
        } else if (method.equals("POST")
                || method.equals("PUT")) {
            // Form fields are copied into a JSON object and the parameters are put after them, so
            // a parameter named like a field replaces that field's value; form a=1 with stuId 7 is
            // sent as a JSON object holding a "1" and stuId "7".
            if (oldRequest.body() instanceof FormBody) {
                JSONObject bodyBuilder = new JSONObject();
                FormBody formBody = (FormBody) oldRequest
                        .body();
                for (int i = 0; i < formBody.size(); i++) {
                    bodyBuilder.put(formBody.name(i),
                            formBody.value(i));
                }
                for (Map.Entry<String, String> params : mUrlParamsMap
                        .entrySet()) {
                    bodyBuilder.put(params.getKey(),
                            params.getValue());
                }

                RequestBody body = RequestBody
                        .create(MediaType.parse("application/json")
                                , bodyBuilder.toJSONString());

                LogUtil.log("RequestUrl:\n" + oldRequest.url().toString());
                LogUtil.log("RequestBody:\n" + bodyBuilder.toJSONString());

                Request newRequest;
                if (method.equals("PUT")) {
                    requestBuilder.put(body);
                    newRequest = requestBuilder.build();
                } else {
                    requestBuilder.post(body);
                    newRequest = requestBuilder.build();
                }

                Response response = chain
                        .proceed(newRequest);

                String content = response.body().string();
                MediaType contentType = response.body().contentType();

                Response.Builder responseBuilder = response
                        .newBuilder();
                responseBuilder.body(ResponseBody.create(contentType
                        , content));
                return responseBuilder.build();
            } else {
                // Non-form bodies are written to a buffer only for logging and then sent
                // unchanged; no URL parameters are added to them.
                Buffer buffer = new Buffer();
                oldRequest.body().writeTo(buffer);

                LogUtil.log("RequestBody:\n" + buffer.readUtf8());
                // The rebuilt request keeps the original method, so PUT requests with a non-form
                // body stay PUT.
                requestBuilder.method(oldRequest.method(), oldRequest.body());
                Request newRequest = requestBuilder.build();

                Response response = chain
                        .proceed(newRequest);
                String content = response.body().string();
                MediaType contentType = response.body().contentType();
                Response.Builder responseBuilder = response
                        .newBuilder();
                responseBuilder.body(ResponseBody.create(contentType
                        , content));
                return responseBuilder.build();
            }
        }
        // Any other method, for example DELETE, is sent as the original request, without the
        // headers or parameters built above.
        return chain
                .proceed(oldRequest);
    }

    /**
     * Collects fixed values on one interceptor; values become text through String.valueOf, and an
     * empty key or a null value is ignored, so addUrlParams("v", 3) stores "3".
     */
    public static class Builder {

        AddParameterInterceptor mHttpInterceptor = new AddParameterInterceptor();


        public Builder addUrlParams(String key, Object value) {

            if (!TextUtils.isEmpty(key) && value != null)
                mHttpInterceptor.mUrlParamsMapCommon.put(key, String.valueOf(value));

            return this;
        }


        public Builder addHeadersParams(String key, Object value) {


            if (!TextUtils.isEmpty(key) && value != null)
                mHttpInterceptor.mHeaderParamsMapCommon.put(key, String.valueOf(value));
            return this;
        }

        /**
         * Returns the same instance the Builder holds, so add calls made after build still change
         * that interceptor's maps.
         */
        public AddParameterInterceptor build() {
            return mHttpInterceptor;
        }

    }


}
