package com.minobex.organ.commonlib.net.interceptor;

import c.a.a.a.c.c_2;
import c.a.a.a.e.b_2;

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
     * apiRequest is a field, so concurrent calls through one interceptor share and overwrite it.
     */
    private c.a.a.a.a.b_2 client;
    private b_2 apiRequest;

    public AddSignInterceptor(c.a.a.a.a.b_2 client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain
                .request();
        // Only requests whose host starts with this prefix are signed; others pass through
        // unchanged.
        if (oldRequest.url().m().startsWith("user.api.vendor.example")) {
            String method = oldRequest.method();
            if (method.equals("GET")) {
                apiRequest = new b_2(c.a.a.a.c.b_2.GET, oldRequest
                        .url().h());
                // Every query parameter is included in the signed request.
                for (int i = 0; i < oldRequest.url().B().size(); i++) {
                    apiRequest.g(oldRequest.url().A(i), oldRequest.url()
                            .C(i), c_2.QUERY, true);
                }
            } else {
                if (method.equals("POST")) {
                    apiRequest = new b_2(c.a.a.a.c.b_2.POST_JSON,
                            oldRequest.url().h());
                } else if (method.equals("PUT")) {
                    apiRequest = new b_2(c.a.a.a.c.b_2.PUT_BODY,
                            oldRequest.url().h());
                }
                // Form fields are signed one by one; any other body is signed as raw bytes.
                if (oldRequest.body() instanceof FormBody) {
                    FormBody body = (FormBody) oldRequest
                            .body();
                    for (int i = 0; i < body.size(); i++) {
                        apiRequest.g(body.c(i), body
                                .e(i), c_2.BODY, true);
                    }
                } else {
                    Buffer buffer = new Buffer();
                    oldRequest.body().writeTo(buffer);
                    apiRequest.e(buffer.y());
                }
            }
            // Algorithm, host and original headers are set before the client builds the signed
            // request.
            apiRequest.v("HmacSHA256");
            apiRequest.s(oldRequest.url().m());
            apiRequest.f(oldRequest
                    .headers().i());
            apiRequest.a("client-id",
                    "YOUR_CLIENT_ID");
            // The signed request is produced by the client and replaces the original entirely.
            Request newRequest = client
                    .a(apiRequest);
            newRequest.url().F(oldRequest
                    .url().toString());


            // Signing details are only logged in debug builds.
            if (GlobalConfig.isDebug) {
                LogUtil.log("Headers:\n" + newRequest.headers()
                        .toString() + "\n");
                LogUtil.log("Request:\n" + apiRequest
                        .toString() + "\n");
                if (!Judge.isEmpty(apiRequest
                        .b())) {
                    Buffer buffer = new Buffer();
                    buffer.s(apiRequest.b());
                    LogUtil.log("Request:\n" + buffer
                            .toString() + "\n");
                }
            }

            Response response = chain
                    .proceed(newRequest);

            return response;
        } else {
            return chain
                    .proceed(oldRequest);
        }
    }
}
