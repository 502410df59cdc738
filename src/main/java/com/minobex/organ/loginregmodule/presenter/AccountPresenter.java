/*
 * Drives the account screen: binding a phone number to the SSO account, sending an SMS
 * verification code, and loading account details, reporting each result to AccountView. Sending a
 * code is a chain: fetch server time, store it, fetch and decrypt a TOTP key, store that, and only
 * then request the SMS, because the model builds the SMS request from those stored values. Every
 * subscription is registered with addSubscription. The code-sending steps match those in
 * LoginPresenterImpl.
 */
package com.minobex.organ.loginregmodule.presenter;

import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.EncryptionUtil;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.loginregmodule.LoginConfig;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.bean.ServerTimeBean;
import com.minobex.organ.loginregmodule.bean.TotpkeyBean;
import com.minobex.organ.loginregmodule.contract.AccountView;
import com.minobex.organ.loginregmodule.model.LoginModel;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AccountPresenter extends BasePresenter<LoginModel, AccountView> implements BaseContract.IPresenter {
    public AccountPresenter(AccountView view) {
        super(view);
    }

    @Override
    public LoginModel getModel() {
        return new LoginModel();
    }

    /**
     * The third argument is passed as the model's pwd and sent as the password field; success
     * calls onBindSuccess and any error shows only its message.
     */
    public void bindAccount(String phone, String code, String mobile) {
        m.bindAccount(phone, code, mobile).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String str) {
                v.onBindSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                v.showError(msg);
            }
        });
    }

    private void fetchTotpKey(String phone, String imageCode) {
        // Server time is mapped out of its result and stored before the TOTP request, since
        // fetchTotpKey signs with it and requestPhoneCode later reads it back from SPUtils.
        Disposable disposable = (m.fetchServerTime().map(new Function<HttpResult<ServerTimeBean>, String>() {
            @Override
            public String apply(HttpResult<ServerTimeBean> serverTimeBeanHttpResult) throws Exception {
                String server_time = serverTimeBeanHttpResult.getData().getServer_time();
                return server_time;
            }
        }).flatMap(new Function<String, ObservableSource<HttpResult<TotpkeyBean>>>() {
            @Override
            public ObservableSource<HttpResult<TotpkeyBean>> apply(String server_time) throws Exception {
                SPUtils.save("server_time", server_time);
                return m.fetchTotpKey(server_time);
            }
        })).compose(SchedulerUtils.<HttpResult<TotpkeyBean>>IOToMain())
                .subscribe(new Consumer<HttpResult<TotpkeyBean>>() {
                    @Override
                    public void accept(HttpResult<TotpkeyBean> totpkeyBeanHttpResult) throws Exception {
                        try {
                            TotpkeyBean totpkeyBean = totpkeyBeanHttpResult.getData();
                            String result = totpkeyBean.getResult();
                            // The last 32 characters are dropped and the rest decrypted with the
                            // sign key; a result shorter than 32 characters throws here and lands
                            // in the catch below.
                            String strAes = result.substring(0, result.length() - 32);
                            String totpkey = new String(EncryptionUtil.decrypt(strAes, LoginConfig.getSignKey()));
                            SPUtils.save("totp_key", totpkey);
                            // The key and its fetch time are saved before requestPhoneCode, which
                            // reads the key from SPUtils.
                            SPUtils.save("totp_key_get_time", System.currentTimeMillis());
                            requestPhoneCode(phone, imageCode);
                        } catch (Exception e) {
                            // Any failure while decoding clears the stored key, resets its time to
                            // 0 and shows a generic error with the captcha flag false; the SMS
                            // request is then not made.
                            SPUtils.save("totp_key", "");
                            SPUtils.save("totp_key_get_time", 0L);
                            v.showCodeError("验证码获取失败！", false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or stream errors take the same reset-and-report path as decoding
                        // failures.
                        SPUtils.save("totp_key", "");
                        SPUtils.save("totp_key_get_time", 0L);
                        v.showCodeError("验证码获取失败！", false);
                    }
                });
        addSubscription(disposable);
    }

    /**
     * Public entry point; it always refreshes the TOTP key first, so each code request costs up to
     * three network calls.
     */
    public void sendPhoneCode(String phone, String imageCode) {
        fetchTotpKey(phone, imageCode);
    }

    private void requestPhoneCode(String phone, String imageCode) {
        // Sent with linkType 0; IOToMain is applied here because the model call has no scheduler.
        m.requestPhoneCode(phone, imageCode, 0)
                .compose(SchedulerUtils.<HttpResult<PhoneCodeBean>>IOToMain())
                .subscribe(new HttpResultSubscriber<PhoneCodeBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onSuccess(PhoneCodeBean phoneCodeBean) {
                        v.showPhoneCode(phoneCodeBean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Error codes 1504, 1502 and 1506 pass true as the second argument of
                        // showCodeError and any other code passes false; for example code 1502
                        // gives showCodeError(msg, true).
                        if (code.equalsIgnoreCase("1504") || code.equalsIgnoreCase("1502")
                                || code.equalsIgnoreCase("1506")) {
                            v.showCodeError(msg, true);
                        } else {
                            v.showCodeError(msg, false);
                        }
                    }
                });
    }


    /**
     * Loads account details and hands them to showAccount on success.
     */
    public void loadAccount() {
        m.fetchAccount().subscribe(new HttpResultSubscriber<AccountBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(AccountBean accountBean) {
                v.showAccount(accountBean);
            }

            @Override
            public void onError(String status, String msg) {

            }
        });

    }
}
