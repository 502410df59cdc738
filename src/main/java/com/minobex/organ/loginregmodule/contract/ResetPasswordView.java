/*
 * Callbacks for the password reset screen: SMS-code result, code errors with a captcha flag,
 * general errors, and reset success.
 */
package com.minobex.organ.loginregmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;

public interface ResetPasswordView extends BaseContract.IView {

    void showPhoneCode(PhoneCodeBean s);
    void showCodeError(String errorMsg, boolean flag);
    void showError(String errorMsg);
    void onResetSuccess();

}
