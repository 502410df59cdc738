/*
 * RxJava Observer that turns each HttpResult into exactly one of two callbacks that subclasses
 * implement. Non-success codes are wrapped in a ResultException and routed through
 * onError(Throwable), so every failure reaches subclasses as the code and msg of ExceptionEngine's
 * ApiException.
 */
package com.minobex.organ.commonlib.net;

import com.minobex.organ.commonlib.common.Constants;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.net.error.ApiException;
import com.minobex.organ.commonlib.net.error.ExceptionEngine;
import com.minobex.organ.commonlib.net.error.ResultException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps HttpResult: code "200" goes to onSuccess with the data, any other code and every failure
 * to onError(code, msg). A session the server no longer accepts logs the user out.
 */
public abstract class HttpResultSubscriber<T> implements Observer<HttpResult<T>> {

    public abstract void onSuccess(T t);

    public abstract void onError(String code, String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(HttpResult<T> result) {
        // Literal first, so a null code takes the error path instead of throwing.
        if ("200".equals(result.getCode())) {
            onSuccess(result.getData());
            return;
        }
        String code = result.getCode();
        if (Constants.ERROR.ACCESS_TOKEN_INVALID.equals(code) || Constants.ERROR.ACCOUNT_EXPIRE_ERROR.equals(code)
                || Constants.ERROR.STU_CANCEL_ERROR.equals(code) || Constants.ERROR.STU_CLOSE_ERROR.equals(code)) {
            // Skipped when no user is logged in; these codes still reach onError without a logout.
            if (UserManager.getInstance().isLogin()) {
                UserManager.getInstance().logoutAndJumpLogin();
            }
        }
        // This is Observer.onError(Throwable), not the abstract two-argument one, so code and
        // message reach subclasses through ExceptionEngine.
        onError(new ResultException(code, result.getMsg()));
    }

    @Override
    public void onError(Throwable e) {
        ApiException ex = ExceptionEngine.handleException(e);
        onError(ex.code, ex.msg);
    }

    @Override
    public void onComplete() {
    }
}
