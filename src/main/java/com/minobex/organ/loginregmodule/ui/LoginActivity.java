/*
 * Runs the phone login screen in one of two modes: SMS code, which is the default, or password. It
 * keeps shared captcha state between the presenter callbacks and an image captcha dialog. In code
 * mode, doLogin asks the presenter for an SMS code, and a successful send opens the SMS page for a
 * result. That result returns as a "type" extra in onActivityResult and feeds handleUserStatus. In
 * password mode, doLogin calls the presenter's resetPassword, which ends in navigateTo or
 * showLoginError. When the presenter asks for a captcha, the dialog collects one and runs doLogin
 * again with it.
 */
package com.minobex.organ.loginregmodule.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.manager.AppManager;
import com.minobex.aicenter.xframe.utils.ActivityHelper;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.commonlib.widget.text.ClearEditText;
import com.minobex.organ.loginregmodule.ImageCodeDialog;
import com.minobex.organ.loginregmodule.LoginConfig;
import com.minobex.organ.loginregmodule.R;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.contract.OneTimeLoginView;
import com.minobex.organ.loginregmodule.contract.ResetPasswordPresenter;
import com.minobex.organ.loginregmodule.presenter.LoginPresenter;

import java.util.Date;

/**
 * 登录页面view 处理
 */
@Route(path = "/user/FLLoginVerVC")
public class LoginActivity extends BaseActivity<ResetPasswordPresenter> implements OneTimeLoginView, View.OnClickListener {

    /**
     * 提示
     */
    @Autowired(name = "message")
    String message = "";

    /**
     * 标题
     */
    TextView titleView;
    /**
     * 副标题
     */
    TextView subtitleView;
    /**
     * 手机号
     */
    ClearEditText phoneInput;
    /**
     * 密码
     */
    ClearEditText pwdInput;
    /**
     * 手机号提示文字
     */
    TextView phoneTip;
    /**
     * 登录 跳转
     */
    TextView submitButton;
    /**
     * 切换方式
     */
    TextView changeTypeView;
    /**
     * 忘记密码
     */
    TextView forgetView;
    /**
     * 授权协议
     */
    TextView authView;
    /**
     * 隐私协议
     */
    TextView privateView;
    /**
     * 密码
     */
    View pwdLayout;

    /**
     * 上次点击时间
     */
    private long lastBackPressTime;
    /**
     * 是否是验证码登录
     */
    private boolean codeLoginMode = true;

    private CommonDialog privacyDialog;
    private CommonDialog tipDialog;

    @Override
    public ResetPasswordPresenter getPresenter() {
        // The presenter is a LoginPresenter typed as ResetPasswordPresenter; password login
        // goes through its resetPassword call.
        return new LoginPresenter(this);
    }

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login;
    }

    /**
     * Created in initView. Its callback stores the captcha the user enters and then retries
     * doLogin.
     */
    private ImageCodeDialog captchaHelper;
    /**
     * Holds the captcha text and stays null until the dialog supplies one. It is cleared after
     * every login result, in onResume and on a mode toggle, so each captcha goes with one attempt
     * only.
     */
    String captchaCode;
    String encodedCaptcha;

    /**
     * Dispatches on three view ids: mode toggle, forgotten password and submit. Clicks from any
     * other view do nothing.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_change_type) {
            toggleLoginType();
        } else if (vId == R.id.tv_forget) {
            ARouter.getInstance().build("/user/FLMineSetPWVC").navigation();
        } else if (vId == R.id.bt_go) {
            doLogin();
        }
    }

    /**
     * Flips between code and password mode and swaps the titles, the button text and the
     * visibility of the password row, the phone tip and the forgot link.
     */
    private void toggleLoginType() {
        codeLoginMode = !codeLoginMode;
        if (codeLoginMode) {
            titleView.setText(R.string.login_label_type_quick);
            phoneTip.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.login_bt_get_code);
            pwdLayout.setVisibility(View.GONE);
            changeTypeView.setText(R.string.login_label_type_pwd);
            forgetView.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.login_label_type_pwd);
            phoneTip.setVisibility(View.GONE);
            submitButton.setText(R.string.login_bt);
            pwdLayout.setVisibility(View.VISIBLE);
            changeTypeView.setText(R.string.login_label_type_code);
            forgetView.setVisibility(View.VISIBLE);
        }
        // Clearing the password text also fires LoginInputWatcher, which re-checks the submit
        // button against the rules of the new mode.
        pwdInput.setText("");
        // Drops any captcha so the first request in the new mode goes out without one.
        encodedCaptcha = null;
        captchaCode = null;
    }

    /**
     * Called by the presenter after a successful login. It hides the progress shown by a password
     * login and routes by the returned status.
     */
    @Override
    public void navigateTo(int status) {
        captchaCode = null;
        encodedCaptcha = null;
        hideProgressDialog();
        handleUserStatus(status);
    }

    /**
     * When a captcha is needed, refreshing the dialog prompts the user for one. Its callback then
     * calls doLogin again with the new code.
     */
    @Override
    public void showLoginError(String response, String msg, boolean needCaptcha) {
        captchaCode = null;
        encodedCaptcha = null;
        if (needCaptcha) {
            captchaHelper.refreshImageCode();
        }
        hideProgressDialog();
        ToastUtils.showError(msg);
    }

    @Override
    public void showPhoneCode(PhoneCodeBean bean) {
        // The phone goes to the SMS page exactly as typed, blanks included, and that page strips
        // the spaces. Request code 0 brings its result back through onActivityResult.
        ARouter.getInstance().build("/user/sendSms").withString("phone", phoneInput.getText().toString()).navigation(this, 0);
    }

    /**
     * A captcha-required failure refreshes the image captcha and shows an info toast rather than
     * an error.
     */
    @Override
    public void showCodeError(String msg, boolean needCaptcha) {
        if (needCaptcha) {
            captchaHelper.refreshImageCode();
            ToastUtils.showInfo(msg);
        } else {
            ToastUtils.showError(msg);
        }
    }

    /**
     * When the activity is reused, the message is read straight from the new intent and the field
     * is reset just as initView resets it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hideProgressDialog();
        String msg = intent.getStringExtra("message");
        if (!Judge.isEmpty(msg)) {
            ToastUtils.showError("" + msg);
            message = "";
        }

    }

    @Override
    public void initView() {
        pwdLayout = findViewById(R.id.ll_pwd);
        phoneTip = findViewById(R.id.tv_phone_tip);
        titleView = findViewById(R.id.tv_title);
        phoneInput = findViewById(R.id.et_phone);
        pwdInput = findViewById(R.id.et_pwd);
        submitButton = findViewById(R.id.bt_go);
        changeTypeView = findViewById(R.id.tv_change_type);
        forgetView = findViewById(R.id.tv_forget);
        authView = findViewById(R.id.tv_auth);
        privateView = findViewById(R.id.tv_private);
        subtitleView = findViewById(R.id.tv_subtitle);
        // Both fields share the same watcher class, so an edit to either one re-evaluates whether
        // submit is enabled.
        phoneInput.addTextChangedListener(new LoginInputWatcher());
        pwdInput.addTextChangedListener(new LoginInputWatcher());

        changeTypeView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Only in debug builds, tapping the title opens a test page.
        if (GlobalConfig.isDebug) {
            titleView.setOnClickListener(view -> ARouter.getInstance().build("/profile/test").navigation());
        }

        authView.setOnClickListener(view -> ARouter.getInstance().build("/browser/FLWebCommonVC").withString("urlStr", LoginConfig.getAuthUrl()).navigation());
        privateView.setOnClickListener(view -> ARouter.getInstance().build("/browser/FLWebCommonVC").withString("urlStr", LoginConfig.getPrivacyUrl()).navigation());

        //初次进入弹隐私/授权协议
        if (SPUtils.get("hasShowPrivacy", 0) == 0) {
            // The accept action stores hasShowPrivacy = 1, so the dialog is skipped on later
            // launches. Declining dismisses it and exits the app while the flag stays 0, so it
            // appears again next time.
            privacyDialog = DialogUtils.privacyDialog(
                    getContext(),
                    view -> ARouter.getInstance().build("/browser/FLWebCommonVC")
                            .withString("urlStr", LoginConfig.getAuthUrl()).navigation(),
                    view -> ARouter.getInstance().build("/browser/FLWebCommonVC")
                            .withString("urlStr", LoginConfig.getPrivacyUrl()).navigation(),
                    view -> {
                        privacyDialog.dismiss();
                        SPUtils.save("hasShowPrivacy", 1);
                    },
                    view -> {
                        privacyDialog.dismiss();
                        AppManager.getInstance().exitApp();
                    });
            privacyDialog.show();
        }

        // Pre-fills the number that doLogin saved on the last password login, or an empty string
        // if there is none.
        phoneInput.setText(SPUtils.get("saveExitPhoneNum", ""));
        // The routed message is shown once and then cleared.
        if (!Judge.isEmpty(message)) {
            ToastUtils.showError("" + message);
            message = "";
        }
        // Stores the captcha and immediately retries doLogin, so the request that demanded a
        // captcha is repeated in whichever mode is current.
        captchaHelper = new ImageCodeDialog(this, (code, encodeCaptha) -> {
            captchaCode = code;
            encodedCaptcha = encodeCaptha;
            doLogin();
        }, null);

        updateTipTexts();
    }

    /**
     * Tip and subtitle texts depend on whether unregistered numbers are registered automatically.
     */
    private void updateTipTexts() {
        if (LoginConfig.isAutoRegister()) {
            phoneTip.setText("若该手机号未注册，我们将为您自动注册");
            subtitleView.setText("外交官的摇篮");
        } else {
            phoneTip.setText("手机号需在机构管理端已录入");
            subtitleView.setText("AI智能老师帮助你提升英语");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any captcha when the user returns, for example from the SMS page, so a stale one
        // is never resent.
        captchaCode = null;
        encodedCaptcha = null;
    }

    /**
     * An empty phone only shows a toast. Code mode sends the blank-stripped phone with the
     * captcha, which may be null, and shows no progress. Password mode also checks the password,
     * saves the phone, hides the keyboard and shows progress.
     */
    public void doLogin() {
        if (Judge.isEmpty(phoneInput.getText().toString())) {
            ToastUtils.showInfo("手机号不能为空");
        } else if (codeLoginMode) {
            presenter.sendPhoneCode(phoneInput.getTextWithoutBlanks(), captchaCode);
        } else {
            if (Judge.isEmpty(pwdInput.getText().toString())) {
                ToastUtils.showInfo("密码不能为空");
                return;
            }
            //保存手机号码
            SPUtils.save("saveExitPhoneNum", phoneInput.getText().toString());
            ActivityHelper.hideKeyboard(this);
            presenter.resetPassword(phoneInput.getTextWithoutBlanks(), pwdInput.getText().toString(), captchaCode, encodedCaptcha);
            // Progress shows after the request is issued and is hidden by navigateTo or
            // showLoginError.
            showProgressDialog("登录中...");
        }
    }

    /**
     * Exits only on a second press within 2000 ms. With a press at 10000 ms, a second at 11500
     * exits because 12000 > 11500, while one at 12500 shows the toast again and restarts the
     * window. Since lastBackPressTime starts at 0, the first press always shows the toast.
     */
    @Override
    public void onBackPressed() {
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            // The end event is sent only when a positive liveTime is stored. It carries the stored
            // liveTime minus the current time, the page title and this class name.
            if (SPUtils.get("liveTime", 0L) > 0) {
                StatisticsEventManager.onEvent(getContext(), "app_end_event", HashMapUtil.getHashMapStr("liveTime#viewTitle#viewName", SPUtils.get("liveTime", 0L) - new Date().getTime(), "登录", LoginActivity.class.getName()));
            }
            super.onBackPressed();
            AppManager.getInstance().exitApp();
        } else {
            ToastUtils.showInfo("再次点击退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }

    }

    /**
     * Any request or result code is accepted. A non-empty result is routed by its "type" extra,
     * and a missing extra reads as 0, which handleUserStatus treats as entering the app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!Judge.isEmpty(data)) {
            int userState = data.getIntExtra("type", 0);
            handleUserStatus(userState);
        }
    }

    /**
     * Only afterTextChanged acts. It sets submit enabled from the current mode and the contents of
     * both fields.
     */
    class LoginInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (codeLoginMode) {
                // In code mode, submit is enabled when the phone is non-empty and passes the
                // mobile check with its blanks removed.
                if (Judge.isEmpty(phoneInput.getText().toString()) || !Judge.isMobileValid(phoneInput.getTextWithoutBlanks())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            } else {
                // In password mode, submit also needs a valid user name and a password of at least
                // 6 characters. For example, "12345" keeps the button disabled and "123456"
                // enables it.
                if (Judge.isEmpty(phoneInput.getText().toString()) || !Judge.isUserNameValid(phoneInput.getTextWithoutBlanks())
                        || Judge.isEmpty(pwdInput.getText().toString()) || (pwdInput.getText().toString().length() < 6)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The captcha helper is released only if initView created it.
        if (!Judge.isEmpty(captchaHelper))
            captchaHelper.destroy();
    }

    /**
     * The tip dialog is built on first use and reused afterwards. Its button dismisses it only
     * while it is showing.
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = DialogUtils.getTipDialog(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tipDialog.isShowing())
                        tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 按用户的状态跳转
     * 0：进入app
     * 1：前往完善信息页面
     * 2：弹出提示框
     * 3：跳转选择机构页面
     */
    public void handleUserStatus(int userStatus) {
        // With auto-register on, only statuses 1 and 0 act, and they use different routes from the
        // other branch. Any other value leaves this screen open. Without auto-register, status 2
        // shows the tip and stays, while statuses 1, 3 and 0 navigate and finish.
        if (LoginConfig.isAutoRegister()) {
            if (userStatus == 1) {
                ARouter.getInstance().build("/profile/completeInformation").withTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim).navigation();
                finish();
            } else if (userStatus == 0) {
                ARouter.getInstance().build("/app/FLlearningHomeVC").withTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim).navigation();
                finish();
            }
        }else {
            if (userStatus == 2) {
                //弹出提示框
                showTipDialog();
            } else if (userStatus == 1) {
                //前往完善信息页面
                ARouter.getInstance().build("/profile/completeInfo").withTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim).navigation();
                finish();
            } else if (userStatus == 3) {
                //跳转选择机构页面
                ARouter.getInstance().build("/profile/chooseOrgan").withBoolean("isLogin",true).withTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim).navigation();
                finish();
            } else if (userStatus == 0) {
                //进入app
                ARouter.getInstance().build("/app/mainPage").withTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim).navigation();
                finish();
            }
        }

    }
}
