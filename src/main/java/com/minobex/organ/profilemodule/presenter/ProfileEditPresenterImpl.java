/*
 * Sends name and password changes through ProfileModel and maps each outcome to its own view
 * callback. A name change is also written into UserManager once the server accepts it, so the
 * cached user matches the server. A password change touches no local state, and neither request
 * shows a progress dialog.
 */
package com.minobex.organ.profilemodule.presenter;

import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.profilemodule.ProfileModel;
import com.minobex.organ.profilemodule.contract.ProfileEditPresenter;
import com.minobex.organ.profilemodule.contract.ProfileEditView;

import io.reactivex.disposables.Disposable;

public class ProfileEditPresenterImpl extends BasePresenter<ProfileModel, ProfileEditView> implements ProfileEditPresenter {

    public ProfileEditPresenterImpl(ProfileEditView view) {
        super(view);
    }

    @Override
    public ProfileModel getModel() {
        return new ProfileModel();
    }

    @Override
    public void updateName2(String name) {
        m.updateStudentName(name).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String userInfo) {
                // Uses the name passed in, not the response string, which is ignored.
                UserManager.getInstance().updateName(name);
                v.onNameUpdated();
            }

            @Override
            public void onError(String status, String msg) {
                // Name failures go through the general showError callback, while password failures
                // below have a callback of their own.
                v.showError(msg);
            }
        });
    }

    @Override
    public void updatePassword(String pwd) {
        m.updatePassword(pwd).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String s) {
                v.onPasswordUpdated();
            }

            @Override
            public void onError(String status, String msg) {
                v.onPasswordUpdateFailed(msg);
            }
        });
    }
}
