/*
 * View callbacks for name and password changes; showError carries the failure message of a name
 * change.
 */
package com.minobex.organ.profilemodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ProfileEditView extends BaseContract.IView {
        void showError(String msg);
        void onNameUpdated();
        void onPasswordUpdated();
        void onPasswordUpdateFailed(String msg);

}
