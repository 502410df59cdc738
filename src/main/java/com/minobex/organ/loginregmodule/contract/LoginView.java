/*
 * Callbacks LoginPresenterImpl drives: SMS-code result or error, login errors with a
 * captcha-needed flag, and a numeric destination after login.
 */
package com.minobex.organ.loginregmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;

public interface LoginView extends BaseContract.IView {
   void showPhoneCode(PhoneCodeBean s);

   void showCodeError(String errorMsg,boolean flag);
   //0,1,2,3
   void navigateTo(int code);
   //状态码、消息
   void showLoginError(String code,String msg,boolean needCodeCheck);

}
