/*
 * Runs a password login, then three more requests that decide where the view should navigate. The
 * login returns SSO data, its service ticket fetches the user-center record, and the user list
 * picks the destination. Each step starts only from the previous step's success, and its results
 * are saved through the UserManager singleton. Sending an SMS code follows the same server-time,
 * key-decrypt, then request chain as the forgot-password presenter, with a different type value.
 * Subscriptions go to the base presenter, and failures at any step end in showCodeError or
 * showLoginError.
 */
package com.minobex.organ.loginregmodule.presenter;

import com.minobex.organ.commonlib.bean.SSOBean;
import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.EncryptionUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.loginregmodule.LoginConfig;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.bean.TotpkeyBean;
import com.minobex.organ.loginregmodule.contract.ResetPasswordPresenter;
import com.minobex.organ.loginregmodule.contract.OneTimeLoginView;
import com.minobex.organ.loginregmodule.model.LoginModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginModel, OneTimeLoginView> implements ResetPasswordPresenter {
    public LoginPresenter(OneTimeLoginView view) {
        super(view);
    }

    @Override
    public LoginModel getModel() {
        return new LoginModel();
    }

    private void fetchTotpKey(String phone, String imageCode) {
        // Server time comes first and the key is requested for that time; the time is saved to
        // preferences before the key request, even if later steps fail.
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
                        // The result is trimmed next: fewer than 32 characters makes substring
                        // throw into the catch block, while a 96-character result leaves 64
                        // characters for decryption.
                        String totp_key = totpKeyBean.getResult();
                        // the last 32 characters are not part of the encrypted key
                        totp_key = totp_key.substring(0, totp_key.length() - 32);
                        String dec = new String(EncryptionUtil.decrypt(totp_key, LoginConfig.getSignKey()));
                        SPUtils.save("totp_key", dec);
                        // The key and its fetch time are saved before the phone code request,
                        // which is only reached when decryption succeeds.
                        SPUtils.save("totp_key_get_time", System.currentTimeMillis());
                        requestPhoneCode(phone, imageCode);
                    } catch (Exception e) {
                        // On any failure the key is cleared to an empty string and its time to 0,
                        // so no partly fetched key stays cached.
                        SPUtils.save("totp_key", "");
                        SPUtils.save("totp_key_get_time", 0L);
                        v.showCodeError("验证码获取失败！", false);
                    }
                }, throwable -> {
                    SPUtils.save("totp_key", "");
                    SPUtils.save("totp_key_get_time", 0L);
                    v.showCodeError("验证码获取失败！", false);
                });
        addSubscription(rd);
    }

    @Override
    public void sendPhoneCode(String phoneNumber, String imageCode) {
        fetchTotpKey(phoneNumber, imageCode);
    }

    private void requestPhoneCode(String mobile, String imageCode) {
        // Type value 0 here; the forgot-password flow passes 2 in the same position.
        m.requestPhoneCode(mobile, imageCode, 0)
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
                            v.showCodeError(msg, false);
                        }
                    }
                });

    }

    @Override
    public void resetPassword(String phoneNumber, String password, String imageCode, String imageCodeEncode) {

        m.loginWithPassword(phoneNumber, password, imageCode, imageCodeEncode)
                .subscribe(new HttpResultSubscriber<SSOBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onSuccess(SSOBean ssoBean) {
                        // The SSO data is saved before it is checked, so even an empty result
                        // reaches saveSSOInfo; only a non-empty one moves on to the user-center
                        // request.
                        UserManager.getInstance().saveSSOInfo(ssoBean);
                        if (!Judge.isEmpty(ssoBean))
                            fetchUserCenter(ssoBean);
                        else
                            v.showLoginError("", "网络数据错误", false);
                    }

                    @Override
                    public void onError(String status, String msg) {
                        // The same three statuses as in requestPhoneCode set the last flag to
                        // true. Here the status string is passed to the view as well.
                        if (status.equalsIgnoreCase("1504")
                                || status.equalsIgnoreCase("1502")
                                || status.equalsIgnoreCase("1506")) {
                            v.showLoginError(status, msg, true);
                        } else {
                            v.showLoginError(status, msg, false);
                        }
                    }
                });
    }

    private void fetchUserCenter(SSOBean ssoBean) {
        // Uses the service ticket from the login result; the user-center record is saved before
        // the user list is fetched.
        m.fetchUserCenter(ssoBean.getServiceTicket()).subscribe(new HttpResultSubscriber<UserCenterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(UserCenterBean userCenterBean) {
                UserManager.getInstance().saveUserCenter(userCenterBean);
                fetchUserInfo();
            }

            @Override
            public void onError(String status, String msg) {
                v.showLoginError(status, msg, false);
            }
        });
    }

    private void fetchUserInfo() {
        m.fetchUserList().subscribe(new HttpResultSubscriber<List<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<UserInfo> userInfo) {
                // In the DiploTalk configuration the first listed user is saved whatever its
                // completeFlag. An empty list falls back to fetching a single user.
                if (LoginConfig.isDiploTalk()) {
                    if (!Judge.isEmpty(userInfo)) {
                        UserManager.getInstance().saveUser(userInfo.get(0));
                        v.navigateTo(0);
                    } else {
                        fetchSingleUser();
                    }
                } else {
                    // Otherwise the target depends on the list. One user with completeFlag 1 is
                    // saved and gives 0. One user with any other flag is only set as a temporary
                    // user and gives 1. More than one user gives 3, and an empty list gives 2. For
                    // example, a list of two users calls navigateTo(3) without saving either.
                    if (!Judge.isEmpty(userInfo)) {
                        if (userInfo.size() == 1) {
                            if (userInfo.get(0).getCompleteFlag() == 1) {//信息已完善
                                UserManager.getInstance().saveUser(userInfo.get(0));
                                v.navigateTo(0);
                            } else {//信息未完善
                                UserManager.getInstance().setTempUser(userInfo.get(0));
                                v.navigateTo(1);
                            }

                        } else {// more than one user
                            v.navigateTo(3);
                        }
                    }
                    else {
                        v.navigateTo(2);
                    }
                }
            }

            @Override
            public void onError(String status, String msg) {
                v.showLoginError(status, msg, false);
            }
        });
    }

    /**
     * Only reached from the DiploTalk branch with an empty list. A non-empty user is saved and
     * navigates to 1, while an empty one reports a login error with an empty status.
     */
    private void fetchSingleUser() {
        m.fetchUserInfo().subscribe(new HttpResultSubscriber<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (!Judge.isEmpty(userInfo)) {
                    UserManager.getInstance().saveUser(userInfo);
                    v.navigateTo(1);
                } else {
                    v.showLoginError("", "登陆失败", false);
                }
            }

            @Override
            public void onError(String status, String msg) {
                v.showLoginError(status, msg, false);
            }
        });
    }

}
