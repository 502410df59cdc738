/*
 * Builds request bodies for the login module's HTTP calls and returns them as RxJava Observables
 * from the LoginApi Retrofit service, without subscribing itself. Each method puts its parameters
 * in a HashMap, turns it into a RequestBody through RetrofitHelper and calls one endpoint. Most
 * methods switch threads with SchedulerUtils.IOToMain; fetchTotpKey, fetchServerTime and
 * requestPhoneCode do not, leaving that to the presenters that chain them. requestPhoneCode builds
 * its token from the server time and TOTP key that the presenters store in SPUtils beforehand, so
 * those two requests must succeed first.
 */
package com.minobex.organ.loginregmodule.model;

import com.minobex.aicenter.xframe.utils.TokenUtils;
import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.bean.SSOBean;
import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.net.helpers.RetrofitHelper;
import com.minobex.organ.commonlib.utils.EncryptionUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.XDeviceUtil;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.loginregmodule.LoginApi;
import com.minobex.organ.loginregmodule.LoginConfig;
import com.minobex.organ.loginregmodule.bean.ImageCodeBean;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.bean.ServerTimeBean;
import com.minobex.organ.loginregmodule.bean.TotpkeyBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginModel extends BaseModel {

    /**
     * Trades the service ticket from an SSO login for user-center data; the service value is the
     * same one both login methods send.
     */
    public Observable<HttpResult<UserCenterBean>> fetchUserCenter(String ticket){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ticket", ticket);
        paramsMap.put("service", "https://login.example");
        RequestBody requestBody = RetrofitHelper.getRequestBody(paramsMap);
        return ApiManager.get().getService(LoginApi.class)
                .getOnlineToken(requestBody)
                .compose(SchedulerUtils.IOToMain());
    }


    public Observable<HttpResult<List<UserInfo>>> fetchUserList(){
        // LoginConfig.isDiploTalk picks the student-info endpoint, otherwise the teacher-info
        // endpoint; both yield a list of UserInfo.
        if(LoginConfig.isDiploTalk()){
            return ApiManager.get().getService(LoginApi.class)
                    .getStudentInfo()
                    .compose(SchedulerUtils.IOToMain());
        }else{
            return ApiManager.get().getService(LoginApi.class)
                    .getTeacherInfo()
                    .compose(SchedulerUtils.IOToMain());
        }
    }

    /**
     * Takes no input: sends a fixed student name through updateStudentName and returns the
     * resulting UserInfo.
     */
    public Observable<HttpResult<UserInfo>> fetchUserInfo(){
        return ApiManager.get().getService(LoginApi.class)
                .updateStudentName("神秘同学")
                .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<SSOBean>> loginWithPassword(String passportName, String passportPwd, String imageCode, String imageCodeEncode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", passportName);
        paramsMap.put("password", passportPwd);
        paramsMap.put("service", "https://login.example");

        // Captcha fields are added only when Judge reports them non-empty, so an attempt without a
        // captcha sends just username, password and service.
        if(Judge.isNotEmpty(imageCode)){
            paramsMap.put("captchaCode", imageCode);
        }
        if(Judge.isNotEmpty(imageCodeEncode)){
            paramsMap.put("encodeCaptha", imageCodeEncode);
        }
        RequestBody requestBody = RetrofitHelper.getRequestBody(paramsMap);
        return ApiManager.get().getService(LoginApi.class)
                .login(requestBody)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * Not switched to the main thread here, because the presenters run it inside a flatMap after
     * fetchServerTime and apply IOToMain to the whole chain.
     */
    public Observable<HttpResult<TotpkeyBean>> fetchTotpKey(String serverTime) {
        String ranNum = TokenUtils.randomNumber(16);
        // The token is TokenUtils.createToken over the random number, the sign key and the server
        // time joined in that order; the random number and time also go out as plain fields beside
        // it.
        String token = TokenUtils.createToken(ranNum + LoginConfig.getSignKey() +  serverTime);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_name", LoginConfig.getAppSourceTag());
        paramsMap.put("ran_number", ranNum);
        paramsMap.put("server_time", serverTime);
        paramsMap.put("device_id", XDeviceUtil.getDeviceID());
        paramsMap.put("token", token);
        RequestBody requestBody = RetrofitHelper.getRequestBody(paramsMap);

        return ApiManager.get().getService(LoginApi.class)
                .getTotpKey(requestBody);
    }

    /**
     * Returns the raw request without a scheduler; the presenters map its server time out and
     * flatMap it into fetchTotpKey.
     */
    public Observable<HttpResult<ServerTimeBean>> fetchServerTime() {
        return ApiManager.get().getService(LoginApi.class)
                .getServerTime();

    }

    /**
     * Reads the TOTP key and server time that the presenters saved in SPUtils just before and
     * derives app_code_token from them with EncryptionUtil.getAppCodeKey; the type argument is
     * sent as linkType, and both presenters pass 0.
     */
    public Observable<HttpResult<PhoneCodeBean>> requestPhoneCode(String phoneNum, String imageCode,int type) {
        String imageCodeBase64 = SPUtils.get("image_code_encode_captha");
        String totopKey = SPUtils.get("totp_key");
        String serverTime = SPUtils.get("server_time");
        String app_code_token = EncryptionUtil.getAppCodeKey(totopKey, serverTime);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_name", LoginConfig.getAppSourceTag());
        paramsMap.put("phone", phoneNum);
        paramsMap.put("linkType", type);
        paramsMap.put("device_id", XDeviceUtil.getDeviceID());
        paramsMap.put("app_code_token", app_code_token);
        // The captcha answer is sent together with the encoded captcha read from SPUtils, and both
        // are left out when imageCode is empty.
        if (!Judge.isEmpty(imageCode)) {
            paramsMap.put("captchaCode", imageCode);
            paramsMap.put("encodeCaptha", imageCodeBase64);
        }
        RequestBody requestBody = RetrofitHelper.getRequestBody(paramsMap);
        return ApiManager.get().getService(LoginApi.class)
                .sendSmsCode(requestBody);
    }

    /**
     * Fetches a new image captcha; takes no parameters.
     */
    public Observable<HttpResult<ImageCodeBean>> fetchImageCode() {
        return ApiManager.get().getService(LoginApi.class)
                .getImageCaptcha()
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * Phone plus SMS code login through registerOrLogin; the optional captcha fields follow the
     * same non-empty rule as loginWithPassword.
     */
    public Observable<HttpResult<SSOBean>> loginWithSms(String passportName, String smsCode, String imageCode, String imageCodeEncode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", passportName);
        paramsMap.put("code", smsCode);
        paramsMap.put("service", "https://login.example");
        if(Judge.isNotEmpty(imageCode)){
            paramsMap.put("captchaCode", imageCode);
        }
        if(Judge.isNotEmpty(imageCodeEncode)){
            paramsMap.put("encodeCaptha", imageCodeEncode);
        }
        RequestBody requestBody = RetrofitHelper.getRequestBody(paramsMap);
        return ApiManager.get().getService(LoginApi.class)
                .registerOrLogin(requestBody)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * Sets a new password for the phone after SMS verification; linkType is fixed at 2 here,
     * unlike the caller-chosen type in requestPhoneCode.
     */
    public Observable<HttpResult<String>> resetPassword(String phone, String smsCode, String newPwd) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("code", smsCode);
        paramsMap.put("newPassword", newPwd);
        paramsMap.put("linkType", 2);
        RequestBody requestBody = RetrofitHelper.getRequestBody(paramsMap);
        return ApiManager.get().getService(LoginApi.class)
                .updatePasswordByPhoneCode(requestBody)
                .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<String>> bindAccount(String phone, String smsCode, String pwd) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("code", smsCode);
        paramsMap.put("password", pwd);
        // openId is read from the SSO info stored in UserManager, which the login presenter saves
        // after SMS login; if getSSOInfo returns null this line throws before any request is made.
        paramsMap.put("openId", UserManager.getInstance().getSSOInfo().getOpenid());
        RequestBody requestBody = RetrofitHelper.getRequestBody(paramsMap);
        return ApiManager.get().getService(LoginApi.class)
                .updateMobile(requestBody)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * Loads extended user info into an AccountBean; takes no parameters.
     */
    public Observable<HttpResult<AccountBean>> fetchAccount() {
        return ApiManager.get().getService(LoginApi.class)
                .getUserExtInfo().compose(SchedulerUtils.IOToMain());
    }
}
