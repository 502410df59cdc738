/*
 * Lazily created singleton that owns one OkHttpClient and builds Retrofit services on it,
 * converting bodies with fastjson and returning RxJava2 observables. The client and its
 * interceptor chain are fixed at construction; only the Retrofit object is replaced, inside the
 * synchronized getService, when GlobalConfig's base URL no longer matches. Callers take a service
 * from get().getService for each request, so a base URL change applies from the next call.
 */
package com.minobex.organ.commonlib.net;

import com.alibaba.cloudapi.sdk.client.BaseApiClient;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.net.interceptor.AddParameterInterceptor;
import com.minobex.organ.commonlib.net.interceptor.AddSignInterceptor;
import com.minobex.organ.commonlib.net.interceptor.ApiLogInterceptor;
import com.minobex.organ.commonlib.net.interceptor.MoreBaseUrlInterceptor;
import com.minobex.organ.commonlib.net.interceptor.RefreshTokenInterceptor;
import com.minobex.organ.commonlib.net.interceptor.SsoRequestConvertInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit client. Interceptor order: the module host is set first, then the token check,
 * the common parameters, the SSO answer conversion, the API log, and last the gateway signature
 * over the finished request.
 */
public class ApiManager {
    /**
     * volatile lets the double-checked locking in get publish a fully built instance to other
     * threads.
     */
    private static volatile ApiManager instance;
    private final OkHttpClient client;
    private Retrofit retrofit;

    private ApiManager() {
        // Interceptors run in the order added, so each later one sees the request as changed by
        // those before it.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new MoreBaseUrlInterceptor())
                .addInterceptor(new RefreshTokenInterceptor())
                .addInterceptor(new AddParameterInterceptor.Builder()
                        .addHeadersParams("platform", "android")
                        .addHeadersParams("api-version", "1.0")
                        .build())
                .addInterceptor(new SsoRequestConvertInterceptor())
                .addInterceptor(new ApiLogInterceptor())
                .addInterceptor(new AddSignInterceptor(new BaseApiClient("YOUR_APP_KEY", "YOUR_APP_SECRET")))
                .build();
    }

    public static ApiManager get() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * A Retrofit service; the client is rebuilt when GlobalConfig's base URL has changed.
     */
    public synchronized <T> T getService(Class<T> service) {
        String baseUrl = GlobalConfig.getBaseUrl();
        // Compared as text with HttpUrl.toString, so the config value must be spelled the same
        // way, for example with its trailing slash, for the cached Retrofit to be reused.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // create builds a new proxy on each call, sharing the cached Retrofit and the one client.
        return retrofit.create(service);
    }
}
