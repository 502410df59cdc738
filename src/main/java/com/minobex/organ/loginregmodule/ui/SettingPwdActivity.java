/*
 * Lets the user request an SMS code and use it to set a new password. initView wires the views and
 * picks the title from login state, and for a logged-in user it locks the phone field to the
 * injected mobile. A code request goes through sendCode to the presenter with the stored captcha.
 * The presenter answers through showPhoneCode, which starts a 60 second cooldown and clears the
 * captcha, or through showCodeError, which may ask the captcha dialog for a new image. The
 * dialog's confirm stores the captcha and requests again. Submitting runs checkInput before
 * presenter.resetPassword, and onResetSuccess closes the screen.
 */
package com.minobex.organ.loginregmodule.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.ActivityHelper;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.widget.text.ClearEditText;
import com.minobex.organ.loginregmodule.ImageCodeDialog;
import com.minobex.organ.loginregmodule.R;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.contract.ResetPasswordView;
import com.minobex.organ.loginregmodule.presenter.ForgotPwdPresenter;

@Route(path = "/user/FLMineSetPWVC")
public class SettingPwdActivity extends BaseActivity<ForgotPwdPresenter> implements View.OnClickListener, ResetPasswordView {

    /**
     * Flipped by startCountDown. It starts true, so the first call disables the get-code view, and
     * the countdown's last tick sets it back to true.
     */
    private boolean canGetCode = true;
    ClearEditText phoneInput;
    ClearEditText codeInput;
    ClearEditText passwordInput;
    ClearEditText passwordAgainInput;
    TextView pwdTipView;
    TextView getCodeView;
    TextView submitView;
    TextView phoneTipView;
    TextView codeTipView;
    TextView titleView;
    ImageView backView;
    LinearLayout rootLayout;

    /**
     * The same watcher instance is attached to all four inputs, so an edit to any of them
     * re-checks whether submit may be enabled.
     */
    private SettingPwdActivity.SubmitButtonWatcher textWatcher;
    /**
     * Filled by ARouter from the route's extras. In the logged-in case it must be non-empty, and
     * sendCode later overwrites it with whatever the phone field holds.
     */
    @Autowired
    public String mobile;

    /**
     * Also cleared by showCodeError, so requestSmsCode receives null until the dialog confirms a
     * new value.
     */
    private String captchaCode; // 图形验证码，短信验证码发送后清空


    @Override
    public ForgotPwdPresenter getPresenter() {
        return new ForgotPwdPresenter(this);
    }

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_setting_pwd;
    }

    @Override
    public void initView() {
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        passwordInput = findViewById(R.id.et_pwd);
        passwordAgainInput = findViewById(R.id.et_pwd_again);
        backView = findViewById(R.id.iv_back);
        submitView = findViewById(R.id.bt_go);
        pwdTipView = findViewById(R.id.tv_pwd_tip);
        getCodeView = findViewById(R.id.tv_get_code);
        phoneTipView = findViewById(R.id.tv_phone_tip);
        codeTipView = findViewById(R.id.tv_code_tip);
        titleView = findViewById(R.id.tv_title);

        rootLayout = findViewById(R.id.ll_root_change_pwd);
        rootLayout.setOnClickListener(this);

        submitView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        backView.setOnClickListener(this);

        textWatcher = new SubmitButtonWatcher();

        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        passwordAgainInput.addTextChangedListener(textWatcher);
        
        // A logged-in user must arrive with a mobile; without one the screen shows an error toast
        // and finishes. Otherwise the title depends on whether the user already has a password:
        // change versus set. Users who are not logged in get the recovery title and an editable
        // phone field.
        if (UserManager.getInstance().isLogin()) {
            if (!Judge.isEmpty(mobile)) {
                phoneInput.setText(mobile);
                // Makes the prefilled number read-only, so the code goes to the number passed in
                // rather than to one typed here.
                phoneInput.setFocusable(false);
                phoneInput.clearFocus();
                if (UserManager.getInstance().getUser().getHasPwd()) {
                    titleView.setText("修改密码");
                } else {
                    titleView.setText("设置密码");
                }
            } else {
                ToastUtils.error("数据错误，请稍后重试");
                finish();
            }
        } else {
            titleView.setText("找回密码");
        }

        // Confirming the dialog stores the captcha, re-runs sendCode with it and closes the
        // dialog. If the captcha image fails to load, the get-code view is re-enabled.
        captchaDialog = new ImageCodeDialog(this, new ImageCodeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String code, String encodeCaptha) {
                captchaCode = code;
                encodedCaptcha = encodeCaptha;
                sendCode();
                captchaDialog.dismissDialog();
            }
        }, imageLoadError -> getCodeView.setEnabled(true));
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.bt_go) {
            if (checkInput()) {
                ActivityHelper.hideSoftKeyboard(this);
                // The phone is sent with blanks stripped, while the code and password are sent
                // exactly as typed.
                presenter.resetPassword(phoneInput.getTextWithoutBlanks(),
                        codeInput.getText().toString(),
                        passwordInput.getText().toString());
            }
        } else if (id == R.id.tv_get_code) {
            sendCode();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_root_change_pwd) {
            // Tapping the background dismisses the keyboard.
            hintSoftInput(rootLayout);
        }
    }

    /**
     * Copies the phone field into mobile and calls the presenter only when the number passes the
     * mobile check; otherwise a warning toast is shown and nothing is sent.
     */
    private void sendCode() {
        mobile = phoneInput.getTextWithoutBlanks();
        if (Judge.isMobileValid(mobile)) {
            presenter.requestSmsCode(mobile, captchaCode);
        } else {
            ToastUtils.warning("手机号不正确");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a warning toast: phone
     * present, phone valid, code present, password length 8 to 16, both entries equal, then the
     * character rule. For example, a 7-character password is reported as too short before any
     * mismatch with the confirmation is considered.
     */
    private boolean checkInput() {
        if (Judge.isEmpty(phoneInput.getTextWithoutBlanks())) {
            ToastUtils.warning("手机号不得为空");
            return false;
        }
        if (!Judge.isMobileValid(phoneInput.getTextWithoutBlanks())) {
            ToastUtils.warning("请输入正确的手机号");
            return false;
        }
        if (Judge.isEmpty(codeInput.getTextWithoutBlanks())) {
            ToastUtils.warning("验证码不得为空");
            return false;
        }

        if (passwordInput.getText().toString().length() < 8) {
            ToastUtils.warning("密码不得少于8位");
            return false;
        }

        // The upper limit is checked on both fields but the lower limit only on the first; a short
        // second entry is then caught by the equality check below.
        if (passwordInput.getText().toString().length() > 16 || passwordAgainInput.getText().toString().length() > 16) {
            ToastUtils.warning("密码不得超过16位");
            return false;
        }

        if (!passwordInput.getText().toString().equals(passwordAgainInput.getText().toString())) {
            ToastUtils.warning("两次输入密码不一致");
            return false;
        }

        if (!Judge.isValidPwd(passwordInput.getText().toString())) {
            ToastUtils.warning("必须包含大小写字母和数字的组合，不能使用特殊字符，长度在 8-16 之间");
            return false;
        }

        return true;
    }

    private ImageCodeDialog captchaDialog;
    private String encodedCaptcha;

    /**
     * Each call flips canGetCode, and only a flip to false starts the timer. The label shows time
     * - aLong - 1 seconds, so with time 60 a tick value of 0 reads 59s. When aLong reaches time -
     * 1 (59), the view is re-enabled with its plain text and other colour, and canGetCode is reset
     * to true.
     */
    public void startCountDown(int time) {
        canGetCode = !canGetCode;
        if (canGetCode) {
            getCodeView.setEnabled(true);
        } else {
            getCodeView.setEnabled(false);
            //开启计时，1s刷新一次
            RxTimerUtil.getInstance().countDown(1000L, time, aLong -> {
                //更新页面
                getCodeView.setText("重新获取(" + (time - aLong - 1L) + "s)");
                getCodeView.setTextColor(Color.parseColor("#999999"));
                if (aLong == time - 1) {
                    canGetCode = true;
                    getCodeView.setEnabled(true);
                    getCodeView.setText("重新获取");
                    getCodeView.setTextColor(Color.parseColor("#7263ff"));
                }
            });
        }
    }

    @Override
    public void showPhoneCode(PhoneCodeBean phoneCodeBean) {
        // A successful send starts a 60 second cooldown on the get-code view and drops the captcha
        // so it is not reused for the next request.
        startCountDown(60);
        ToastUtils.success("验证码已发送");
        captchaCode = null;
    }

    @Override
    public void showCodeError(String msg, boolean showCode) {
        // When showCode is true the message is shown as a warning and the dialog is asked for a
        // new image; otherwise it is an error toast. Either way the stored captcha is discarded.
        if (showCode) {
            ToastUtils.warning(msg);
            captchaDialog.refreshImageCode();
        } else {
            ToastUtils.error(msg);
        }
        captchaCode = null;
    }

    @Override
    public void onResetSuccess() {
        ToastUtils.success("修改成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.error(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the captcha dialog and stops the shared countdown so its ticks no longer update
        // this screen's views.
        if (!Judge.isEmpty(captchaDialog)) {
            captchaDialog.destroy();
        }
        RxTimerUtil.getInstance().cancel();
        getCodeView.setEnabled(true);
    }

    /**
     * Enables submit only while the phone is valid, the code is non-empty and both passwords have
     * at least 8 non-blank characters. It does not check the 16-character limit, equality or the
     * character rule; checkInput enforces those when submit is tapped.
     */
    class SubmitButtonWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!Judge.isEmpty(phoneInput.getText().toString())
                    && Judge.isMobileValid(phoneInput.getTextWithoutBlanks())
                    && !Judge.isEmpty(codeInput.getTextWithoutBlanks())
                    && !Judge.isEmpty(passwordInput.getTextWithoutBlanks())
                    && !Judge.isEmpty(passwordAgainInput.getTextWithoutBlanks())
                    && passwordInput.getTextWithoutBlanks().length() >= 8
                    && passwordAgainInput.getTextWithoutBlanks().length() >= 8) {
                submitView.setEnabled(true);
            } else {
                submitView.setEnabled(false);
            }
        }
    }
}
