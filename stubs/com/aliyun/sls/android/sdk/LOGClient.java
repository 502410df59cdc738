// Stand-in for the Aliyun SLS log Android SDK (not served), called members only. LOGClient posts
// a log group as JSON to {endpoint}/logstores/{logStore}/shards/lb, naming the project in the
// x-log-project header and passing the STS token, and answers on OkHttp's worker thread.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LOGClient {
    private final String endpoint;
    private final StsTokenCredentialProvider credentialProvider;
    private final OkHttpClient client;

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.credentialProvider = credentialProvider;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(conf.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public void asyncPostLog(final PostLogRequest request,
                             final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        JSONArray logs = new JSONArray();
        for (Log log : request.logGroup.logs) {
            logs.add(new JSONObject(log.GetContent()));
        }
        JSONObject body = new JSONObject();
        body.put("__topic__", request.logGroup.topic);
        body.put("__source__", request.logGroup.source);
        body.put("__logs__", logs);
        Request httpRequest;
        try {
            // No Authorization signature is computed for this request, so the provider's access
            // key secret is never sent or used, whereas the SLS service expects every request to
            // be signed with that secret.
            httpRequest = new Request.Builder()
                    .url(endpoint + "/logstores/" + request.logStoreName + "/shards/lb")
                    .header("x-log-project", request.project)
                    .header("x-acs-security-token", credentialProvider.securityToken)
                    .header("x-log-accesskeyid", credentialProvider.accessKeyId)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString()))
                    .build();
        } catch (IllegalArgumentException e) {
            throw new LogException("LogRequestError", e.getMessage());
        }
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, new LogException("LogRequestError", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    callback.onSuccess(request, new PostLogResult());
                } else {
                    callback.onFailure(request, new LogException(String.valueOf(response.code()), response.message()));
                }
            }
        });
    }
}
