/*
 * Presenter calls for binding a mobile number with a code, and for requesting that code.
 */
package com.minobex.organ.profilemodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface MobileBindPresenter extends BaseContract.IPresenter {
    void bindMobile(String mobile, String code);

    void sendVerifyCode(String mobile);
}
