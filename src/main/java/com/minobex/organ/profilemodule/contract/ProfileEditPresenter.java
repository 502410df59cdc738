/*
 * Presenter calls for changing the account's name and its password.
 */
package com.minobex.organ.profilemodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ProfileEditPresenter extends BaseContract.IPresenter {
    void updateName2(String name);

    void updatePassword(String pwd);
}
