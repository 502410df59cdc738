/*
 * Retrofit service for sign-in, registration, codes and account data. Each method returns an
 * Observable of HttpResult that makes its call only when subscribed. SSO calls carry the header
 * moduleName:user and profile calls carry moduleName:profile. The POST calls take a ready-made
 * RequestBody, so the caller builds and encodes the payload.
 */
package com.minobex.organ.loginregmodule;

import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.bean.SSOBean;
import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.loginregmodule.bean.ImageCodeBean;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.bean.ServerTimeBean;
import com.minobex.organ.loginregmodule.bean.TotpkeyBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 登录、注册、验证码与账号接口(SSO 与用户中心)
 */
public interface LoginApi {

    @Headers("moduleName:user")
    @POST("/sso/wys/online/token")
    Observable<HttpResult<UserCenterBean>> getOnlineToken(@Body RequestBody body);

    @Headers("moduleName:profile")
    @GET("/stu/info/get")
    Observable<HttpResult<List<UserInfo>>> getStudentInfo();

    @Headers("moduleName:profile")
    @GET("/tch/info/get")
    Observable<HttpResult<List<UserInfo>>> getTeacherInfo();

    @FormUrlEncoded
    @Headers("moduleName:profile")
    @POST("/stu/info/update")
    Observable<HttpResult<UserInfo>> updateStudentName(@Field("studentName") String name);

    @Headers("moduleName:user")
    @POST("/sso/wys/login")
    Observable<HttpResult<SSOBean>> login(@Body RequestBody body);

    @Headers("moduleName:user")
    @POST("/sso/wys/sms/login")
    Observable<HttpResult<SSOBean>> registerOrLogin(@Body RequestBody body);

    @Headers("moduleName:user")
    @POST("/sso/wys/totp/key")
    Observable<HttpResult<TotpkeyBean>> getTotpKey(@Body RequestBody body);

    /**
     * Takes no body and returns the time as a string wrapped in ServerTimeBean.
     */
    @Headers("moduleName:user")
    @GET("/sso/wys/server/time")
    Observable<HttpResult<ServerTimeBean>> getServerTime();

    @Headers("moduleName:user")
    @POST("/sso/wys/sms/send")
    Observable<HttpResult<PhoneCodeBean>> sendSmsCode(@Body RequestBody body);

    @Headers("moduleName:user")
    @GET("/sso/wys/captcha/get")
    Observable<HttpResult<ImageCodeBean>> getImageCaptcha();

    @Headers("moduleName:user")
    @POST("/sso/wys/pwd/update")
    Observable<HttpResult<String>> updatePasswordByPhoneCode(@Body RequestBody body);

    @Headers("moduleName:user")
    @POST("/sso/wys/mobile/update")
    Observable<HttpResult<String>> updateMobile(@Body RequestBody body);

    /**
     * Unlike the others, this path has no leading slash, so Retrofit resolves it against the base
     * URL's path instead of the host root.
     */
    @Headers("moduleName:user")
    @GET("user/get/user/ext/info")
    Observable<HttpResult<AccountBean>> getUserExtInfo();
}
