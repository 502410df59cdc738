/*
 * Sends a request to another server chosen by its ModuleName header, which GlobalConfig maps to a
 * base URL; requests without the header pass through.
 */
package com.minobex.organ.commonlib.net.interceptor;

import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.utils.Judge;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

public class MoreBaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        HttpUrl oldUrl = originalRequest.url();
        Request.Builder builder = originalRequest.newBuilder();

        List<String> urlnameList = originalRequest.headers("ModuleName");
        if (urlnameList != null && urlnameList.size() > 0) {

            // The routing header is removed so the server never receives it; only its first value
            // is used.
            builder.removeHeader("ModuleName");

            //获取请求的的baseurl
            String urlname = urlnameList.get(0);


            String baseUrlConfig = GlobalConfig.getDomainByName(urlname);
            HttpUrl baseURL = HttpUrl.parse(baseUrlConfig);

            // 有设置新的BaseUrl就覆盖原有的url(只需要重置HttpUrl中的Scheme,Host,Port部分)
            if (Judge.isEmpty(baseURL)) {
                baseURL = oldUrl;
            }

            // For example, an http request on port 80 to host a with path /v1/x and base https,
            // host b, port 8443 keeps /v1/x and its query but takes https, b and 8443; any path in
            // the base is ignored.
            HttpUrl.Builder urlBuilder = oldUrl.newBuilder();
            urlBuilder.scheme(baseURL.scheme());
            urlBuilder.host(baseURL.host());
            urlBuilder.port(baseURL.port());
            //重置新的请求地址
            HttpUrl newHttpUrl = urlBuilder.build();
            builder.url(newHttpUrl);
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        } else {
            return chain.proceed(originalRequest);
        }
    }

}
