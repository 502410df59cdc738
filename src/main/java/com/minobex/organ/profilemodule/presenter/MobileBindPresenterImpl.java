/*
 * Binds a mobile number in two chained requests. The code is checked first, and only when that
 * succeeds does loadAfterBind call deleteInfo, so onBindSuccess needs both requests to succeed. A
 * failure at either step hides the progress dialog and passes its message to onBindError.
 * sendVerifyCode is a single request that hides the dialog on either outcome.
 */
package com.minobex.organ.profilemodule.presenter;

import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.profilemodule.ProfileModel;
import com.minobex.organ.profilemodule.contract.MobileBindPresenter;
import com.minobex.organ.profilemodule.contract.MobileBindView;

import io.reactivex.disposables.Disposable;

public class MobileBindPresenterImpl extends BasePresenter<ProfileModel, MobileBindView> implements MobileBindPresenter {
    public MobileBindPresenterImpl(MobileBindView view) {
        super(view);
    }

    @Override
    public ProfileModel getModel() {
        return new ProfileModel();
    }

    @Override
    public void bindMobile(String mobile, String code) {
        // The dialog shown here is meant to stay up through both chained requests, and each error
        // path hides it.
        v.showProgressDialog();
        m.checkVerifyCode(mobile, code).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String o) {
                // The bind is not reported yet, because the second request must also succeed.
                loadAfterBind();
            }

            @Override
            public void onError(String status, String msg) {
                v.hideProgressDialog();
                v.onBindError(msg);
            }
        });
    }

    /**
     * Called from bindMobile once the code check succeeds; its outcome is the one the view gets
     * for the whole bind.
     */
    public void loadAfterBind() {
        m.deleteInfo().subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String o) {
               v.onBindSuccess();
            }

            @Override
            public void onError(String status, String msg) {
                v.hideProgressDialog();
                v.onBindError(msg);
            }
        });
    }

    @Override
    public void sendVerifyCode(String mobile) {
        v.showProgressDialog();
        m.sendVerifyCode(mobile).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String o) {
                // Hidden before onCodeSent runs, so the view's handling starts with the dialog
                // already gone.
                v.hideProgressDialog();
                v.onCodeSent();
            }

            @Override
            public void onError(String status, String msg) {
                v.hideProgressDialog();
                v.onCodeError(msg);
            }
        });
    }
}
