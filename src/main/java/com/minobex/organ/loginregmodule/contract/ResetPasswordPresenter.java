/*
 * Presenter contract for password reset: send a phone verification code, then reset using that
 * code and the new password entered twice.
 */
package com.minobex.organ.loginregmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ResetPasswordPresenter extends BaseContract.IPresenter {

    //发送手机验证码
    void sendPhoneCode(String phoneNum, String imageCode);

    //重置密码
    void resetPassword(String phoneNum, String smsCode,String pwd1,String pwd2);
}
