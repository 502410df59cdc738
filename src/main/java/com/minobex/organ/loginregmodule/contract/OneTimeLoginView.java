/*
 * Same callback set as the SMS login view, for a one-time login screen: code result, code error,
 * navigation code and login error.
 */
package com.minobex.organ.loginregmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;

public interface OneTimeLoginView extends BaseContract.IView {

    void showPhoneCode(PhoneCodeBean bean);
    void showCodeError(String tips, boolean needCodeCheck);
    void navigateTo(int code);
    //状态码、消息
    void showLoginError(String code,String msg,boolean needCodeCheck);


}
