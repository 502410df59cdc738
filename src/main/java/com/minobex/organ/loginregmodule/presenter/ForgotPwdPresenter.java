/*
 * Drives the forgot-password screen. Requesting an SMS code runs a chain: fetch the server time,
 * use it to fetch an encrypted key, then decrypt that key and cache it in shared preferences. Only
 * after that does it ask the model to send the code. Resetting the password is a single model call
 * whose outcome goes straight to the view. Each subscription is handed to the base presenter
 * through addSubscription, and all results and errors reach the ResetPasswordView held in v.
 */
package com.minobex.organ.loginregmodule.presenter;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.EncryptionUtil;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.loginregmodule.LoginConfig;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.bean.TotpkeyBean;
import com.minobex.organ.loginregmodule.contract.ResetPasswordView;
import com.minobex.organ.loginregmodule.model.LoginModel;

import io.reactivex.disposables.Disposable;

public class ForgotPwdPresenter extends BasePresenter<LoginModel, ResetPasswordView> implements BaseContract.IPresenter {
    public ForgotPwdPresenter(ResetPasswordView view) {
        super(view);
    }

    @Override
    public LoginModel getModel() {
        return new LoginModel();
    }

    private void fetchTotpKey(String phone, String imageCode) {
        // The server time is saved before the key request is made, so it stays stored even if the
        // key request or its decryption fails.
        Disposable rd = m.fetchServerTime()
                .map(serverTimeBeanHttpResult -> serverTimeBeanHttpResult.getData().getServer_time())
                .flatMap(server_time -> {
                    SPUtils.save("server_time", server_time);
                    return m.fetchTotpKey(server_time);
                })
                .compose(SchedulerUtils.IOToMain())
                .subscribe(totpkeyBeanHttpResult -> {
                    try {
                        TotpkeyBean totpKeyBean = totpkeyBeanHttpResult.getData();
                        // The result is trimmed next: a result shorter than 32 characters makes
                        // substring throw and ends in the catch block, while a 96-character result
                        // leaves 64 characters to decrypt with the sign key.
                        String totp_key = totpKeyBean.getResult();
                        // the last 32 characters are not part of the encrypted key
                        totp_key = totp_key.substring(0, totp_key.length() - 32);
                        String dec = new String(EncryptionUtil.decrypt(totp_key, LoginConfig.getSignKey()));
                        SPUtils.save("totp_key", dec);
                        // The key and its fetch time are both saved before the SMS request is
                        // sent, and that request is reached only when decryption succeeds.
                        SPUtils.save("totp_key_get_time", System.currentTimeMillis());
                        sendPhoneCode(phone, imageCode);
                    } catch (Exception e) {
                        // Any failure in reading, trimming or decrypting the key clears the cached
                        // key to an empty string and its time to 0. The false flag means the view
                        // is not asked for a new image code.
                        SPUtils.save("totp_key", "");
                        SPUtils.save("totp_key_get_time", 0L);
                        v.showCodeError("验证码获取失败！", false);
                    }
                }, throwable -> {
                    // A failed server-time or key request gets the same reset and message as a
                    // decryption failure.
                    SPUtils.save("totp_key", "");
                    SPUtils.save("totp_key_get_time", 0L);
                    v.showCodeError("验证码获取失败！", false);
                });
        addSubscription(rd);
    }

    /**
     * The SMS code is sent only after a fresh key has been fetched and decrypted; the send itself
     * happens inside fetchTotpKey.
     */
    public void requestSmsCode(String phone, String imageCode) {
        fetchTotpKey(phone, imageCode);
    }

    public void resetPassword(String phone, String smsCode, String newPwd) {
        // Success tells the view the reset is done; on error only the message, not the status, is
        // passed to the view.
        m.resetPassword(phone, smsCode, newPwd).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String s) {
                v.onResetSuccess();
            }

            @Override
            public void onError(String status, String msg) {
                v.showError(msg);
            }
        });
    }

    private void sendPhoneCode(String mobile, String imageCode) {
        // Sends with type value 2; LoginPresenter passes 0 in the same position.
        m.requestPhoneCode(mobile, imageCode, 2)
                .compose(SchedulerUtils.IOToMain())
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
                    public void onError(String status, String msg) {
                        // these error codes need a fresh image code
                        if (status.equalsIgnoreCase("1504")
                                || status.equalsIgnoreCase("1502")
                                || status.equalsIgnoreCase("1506")) {
                            v.showCodeError(msg, true);
                        } else {
                            // Any other status passes false, so the view is not asked to refresh
                            // the image code.
                            v.showCodeError(msg, false);
                        }
                    }
                });

    }

}
