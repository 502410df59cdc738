/*
 * View callbacks that report whether a bind or a code request succeeded, with a message on
 * failure.
 */
package com.minobex.organ.profilemodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface MobileBindView extends BaseContract.IView {
    void onBindSuccess();

    void onBindError(String msg);

    void onCodeSent();

    void onCodeError(String msg);
}
