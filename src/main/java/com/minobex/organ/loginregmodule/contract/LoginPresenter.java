/*
 * Presenter contract for the SMS login screen: request a phone verification code, then log in with
 * it plus an optional image captcha.
 */
package com.minobex.organ.loginregmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface LoginPresenter extends BaseContract.IPresenter {
    //发送手机验证码
    void sendPhoneCode(String phoneNum, String imageCode);
    //手机验证码登录
    void loginWithSms(String phoneNum, String smsCode, String imageCode, String imageCodeEncod);

}
