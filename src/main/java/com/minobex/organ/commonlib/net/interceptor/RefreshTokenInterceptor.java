/*
 * Checks the signed-in user's token times before each OkHttp request, except calls to the token
 * refresh and token endpoints themselves. When the refresh token has already expired, the request
 * is still sent, but the response body is replaced with a JSON result whose code is
 * "accessTokenInvalid". When the access token will expire within five minutes, RefreshTokenManager
 * starts a refresh and the request goes ahead unchanged.
 */
package com.minobex.organ.commonlib.net.interceptor;

import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.RefreshTokenManager;
import com.minobex.organ.commonlib.net.HttpResult;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RefreshTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String url = oldRequest.url().toString();
        // The two token URLs are left out so that their own calls never have their bodies
        // rewritten and never start another refresh.
        if (UserManager.getInstance().isLogin() && !url.contains("sso/wys/online/refresh") &&
                !url.contains("sso/wys/online/token")) {
            if (UserManager.getInstance().getUserCenter().getRefreshTokenExpireTime() < new Date().getTime()) {
                Response responseJson = chain.proceed(oldRequest);
                HttpResult result = new HttpResult<>();
                result.setCode("accessTokenInvalid");
                result.setMsg("accessToken无效或过期");
                ResponseBody body = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), com.alibaba.fastjson.JSON.toJSONString(result));
                // The status line and headers of the real response are kept, and only its body is
                // swapped for the JSON result.
                final Response.Builder responseBuilder = responseJson.newBuilder();
                responseBuilder.body(body);
                responseBuilder.request(oldRequest);
                return responseBuilder.build();
            } else if ((UserManager.getInstance().getUserCenter().getAccessTokenExpireTime() - 5 * 60 * 1000) < new Date().getTime()) {
                // Both times are epoch milliseconds, and 5 * 60 * 1000 = 300000. A token expiring
                // at time t therefore starts a refresh for every request sent from t - 300000
                // onward.
                RefreshTokenManager.getInstance().refreshToken("接口预警");
            }
        }
        return chain.proceed(oldRequest);
    }
}
