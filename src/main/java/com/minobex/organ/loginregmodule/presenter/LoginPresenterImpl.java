/*
 * Runs SMS login from code request to navigation. sendPhoneCode chains server time, TOTP key and
 * SMS code requests, storing time and key in SPUtils between steps. loginWithSms sends the code,
 * saves the SSO result, exchanges its service ticket for user-center data and fetches the user
 * list, whose contents decide the navigateTo code or a further fetchUserInfo call. Each login step
 * starts the next only from its success callback, and an error at any login step ends the chain
 * with showLoginError. Every subscription is registered with addSubscription.
 */
package com.minobex.organ.loginregmodule.presenter;

import com.minobex.organ.commonlib.bean.SSOBean;
import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.EncryptionUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.loginregmodule.LoginConfig;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.bean.ServerTimeBean;
import com.minobex.organ.loginregmodule.bean.TotpkeyBean;
import com.minobex.organ.loginregmodule.contract.LoginPresenter;
import com.minobex.organ.loginregmodule.contract.LoginView;
import com.minobex.organ.loginregmodule.model.LoginModel;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class LoginPresenterImpl extends BasePresenter<LoginModel, LoginView> implements LoginPresenter {
    public LoginPresenterImpl(LoginView view) {
        super(view);
    }

    @Override
    public LoginModel getModel() {
        return new LoginModel();
    }

    private void fetchTotpKey(String phone, String imageCode) {
        // Same chain as in AccountPresenter: server time is stored, then used to sign the TOTP
        // request, and the whole chain is switched to the main thread once at the end.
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
                            // Drops the last 32 characters before decrypting with the sign key; a
                            // shorter result throws and is handled by the catch, like any decrypt
                            // failure.
                            String strAes = result.substring(0, result.length() - 32);
                            String totpkey = new String(EncryptionUtil.decrypt(strAes, LoginConfig.getSignKey()));
                            SPUtils.save("totp_key", totpkey);
                            SPUtils.save("totp_key_get_time", System.currentTimeMillis());
                            // Only reached after the key and its fetch time are stored, so the
                            // model's requestPhoneCode reads the fresh values.
                            requestPhoneCode(phone, imageCode);
                        } catch (Exception e) {
                            // Failure clears the key, zeroes its time and reports a generic code
                            // error without the captcha flag.
                            SPUtils.save("totp_key", "");
                            SPUtils.save("totp_key_get_time", 0L);
                            v.showCodeError("验证码获取失败！", false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors are handled the same way as decode failures.
                        SPUtils.save("totp_key", "");
                        SPUtils.save("totp_key_get_time", 0L);
                        v.showCodeError("验证码获取失败！", false);
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void sendPhoneCode(String phone, String imageCode) {
        fetchTotpKey(phone, imageCode);
    }

    private void requestPhoneCode(String phone, String imageCode) {
        // Sent with linkType 0; the model call has no scheduler, so IOToMain is applied here.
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
                        // Codes 1504, 1502 and 1506 set the flag true, all others false.
                        if (code.equalsIgnoreCase("1504") || code.equalsIgnoreCase("1502")
                                || code.equalsIgnoreCase("1506")) {
                            v.showCodeError(msg, true);
                        } else {
                            v.showCodeError(msg, false);
                        }
                    }
                });
    }

    @Override
    public void loginWithSms(String passportName, String code, String imageCode, String imageCodeEncod) {
        // Starts the login chain; each later step is started only from the previous step's
        // onSuccess.
        m.loginWithSms(passportName, code, imageCode, imageCodeEncod).subscribe(new HttpResultSubscriber<SSOBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(SSOBean ssoBean) {
                // The SSO result is saved to UserManager before the emptiness check, then its
                // service ticket drives fetchUserCenter; an empty bean instead reports a data
                // error with an empty code.
                UserManager.getInstance().saveSSOInfo(ssoBean);
                if(!Judge.isEmpty(ssoBean)){
                    fetchUserCenter(ssoBean);
                }else{
                    v.showLoginError("", "网络数据错误", false);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // The same three codes as the code request pass needCodeCheck true, so a login
                // failure with 1502, 1504 or 1506 carries the flag.
                if (code.equalsIgnoreCase("1504") || code.equalsIgnoreCase("1502")
                        || code.equalsIgnoreCase("1506")) {
                    v.showLoginError(code, msg, true);
                } else {
                    v.showLoginError(code, msg, false);
                }
            }
        });
    }


    /**
     * Exchanges the SSO service ticket for user-center data, saves it, then moves on to the user
     * list; an error stops the chain.
     */
    private void fetchUserCenter(SSOBean s) {
        m.fetchUserCenter(s.getServiceTicket()).subscribe(new HttpResultSubscriber<UserCenterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }
            @Override
            public void onSuccess(UserCenterBean userCenterBean) {
                UserManager.getInstance().saveUserCenter(userCenterBean);
                fetchUserList();
            }

            @Override
            public void onError(String status, String msg) {
                v.showLoginError(status,msg,false);
            }
        });
    }

    private void fetchUserList(){
        m.fetchUserList().subscribe(new HttpResultSubscriber<List<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                // The list decides navigation. With isDiploTalk, a non-empty list saves the first
                // user and navigates 0, an empty one falls back to fetchUserInfo. Otherwise one
                // user with completeFlag 1 is saved and gives 0, one user with another flag
                // becomes the temp user and gives 1, several users give 3, none gives 2; for
                // example a two-element list gives navigateTo(3).
                if(LoginConfig.isDiploTalk()){
                    if(!Judge.isEmpty(userInfos)){
                        UserManager.getInstance().saveUser(userInfos.get(0));
                        v.navigateTo(0);
                    }else{
                        fetchUserInfo();

                    }
                }else{
                    if(!Judge.isEmpty(userInfos)){
                        if(userInfos.size() == 1){
                            int code = userInfos.get(0).getCompleteFlag();
                            if(code == 1){
                                UserManager.getInstance().saveUser(userInfos.get(0));
                                v.navigateTo(0);
                            }else{
                                // A user whose completeFlag is not 1 is only set as the temp user,
                                // not saved.
                                UserManager.getInstance().setTempUser(userInfos.get(0));
                                v.navigateTo(1);
                            }
                        }else{
                            v.navigateTo(3);
                        }
                    }else{
                        v.navigateTo(2);
                    }

                }

            }

            @Override
            public void onError(String status, String msg) {
                v.showLoginError(status,msg,false);
            }
        });
    }

    /**
     * Called only when the isDiploTalk list is empty: the model posts a fixed student name, and
     * the returned user is saved and sent to navigateTo(1); an empty reply reports a login failure
     * with an empty code.
     */
    private void fetchUserInfo(){
        m.fetchUserInfo().subscribe(new HttpResultSubscriber<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(UserInfo userInfos) {
                if(!Judge.isEmpty(userInfos)){
                    UserManager.getInstance().saveUser(userInfos);
                    v.navigateTo(1);
                }else{
                    v.showLoginError("","登陆失败",false);
                }
            }

            @Override
            public void onError(String status, String msg) {
                v.showLoginError(status,msg,false);
            }
        });
    }



}
