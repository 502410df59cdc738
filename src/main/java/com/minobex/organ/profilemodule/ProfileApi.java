/*
 * Declares the Retrofit endpoints for student profiles, verification codes, score statistics,
 * account info and password change. Each call returns an RxJava Observable wrapping the server's
 * HttpResult. Each also sends a moduleName header naming its area: profile, study, user or auth.
 */
package com.minobex.organ.profilemodule;

import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.profilemodule.bean.ScoreBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ProfileApi {

    @GET("/stu/info/get")
    @Headers("moduleName:profile")
    Observable<HttpResult<List<UserInfo>>> getStudentInfoList();

    @FormUrlEncoded
    @Headers("moduleName:profile")
    @POST("/stu/info/update")
    Observable<HttpResult<String>> updateStudentName(@Field("studentName") String newName);

    @FormUrlEncoded
    @Headers("moduleName:profile")
    @POST("/stu/veryify-code/send")
    Observable<HttpResult<String>> sendVerifyCode(@Field("mobile") String phone, @Field("scence") int i);

    @GET("/stu/homewk/statistics/get")
    @Headers("moduleName:study")
    Observable<HttpResult<ScoreBean>> getScoreStatistics();

    @FormUrlEncoded
    @Headers("moduleName:profile")
    @POST("/stu/info/del") // 删除用户信息
    Observable<HttpResult<String>> deleteInfo(@Field("receiverType") String receiverType,@Field("scence") String scence,@Field("verificationCode") String verificationCode);

    @FormUrlEncoded
    @Headers("moduleName:profile")
    @POST("/stu/veryify-code/check")
    Observable<HttpResult<String>> checkVerifyCode(@Field("mobile") String mobile, @Field("verificationCode") String verificationCode,@Field("scence") int i);

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path, while the
     * other paths start from the host root.
     */
    @GET("user/get/user/ext/info")
    @Headers("moduleName:user")
    Observable<HttpResult<AccountBean>> getUserExtInfo();

    @FormUrlEncoded
    @Headers("moduleName:auth")
    @PUT("/client/account/pwd/update")
    Observable<HttpResult<String>> updatePassword(@Field("userId") int parentId, @Field("password") String newPassword);


}
