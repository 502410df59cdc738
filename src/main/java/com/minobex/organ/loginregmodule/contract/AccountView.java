/*
 * Callbacks an account screen implements for AccountPresenter: SMS-code results and errors,
 * bind-account success, and showing loaded account details.
 */
package com.minobex.organ.loginregmodule.contract;

import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;

public interface AccountView extends BaseContract.IView {

    void showPhoneCode(PhoneCodeBean s);
    void showCodeError(String errorMsg, boolean flag);
    void showError(String errorMsg);
    void onBindSuccess();
    void showAccount(AccountBean bean);


}
