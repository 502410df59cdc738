/*
 * Runs the SMS-code entry step for a phone number passed in by the login screen. It shows the
 * number, runs a 60-tick resend countdown and logs in through the presenter once every code box is
 * filled. The first sendCode only starts the countdown because the code was already requested, and
 * later presses of the resend button call the presenter again. An image captcha dialog either
 * resends the code with the captcha or keeps the captcha for the next login, depending on
 * autoCaptcha. The login status returns to the caller in a "type" extra.
 */
package com.minobex.organ.loginregmodule.ui;

import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;
import com.minobex.organ.commonlib.widget.text.VerificationCodeView;
import com.minobex.organ.loginregmodule.ImageCodeDialog;
import com.minobex.organ.loginregmodule.R;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.contract.LoginPresenter;
import com.minobex.organ.loginregmodule.contract.LoginView;
import com.minobex.organ.loginregmodule.presenter.LoginPresenterImpl;

import java.util.Arrays;
import java.util.List;

@Route(path = "/user/sendSms")
public class SendSmsActivity extends BaseActivity<LoginPresenter> implements LoginView {

    /**
     * 上一页传过来的手机号
     */
    @Autowired(name = "phone")
    public String phone;

    private VerificationCodeView codeInput;

    private TextView tipView;

    private TextView resendButton;

    private ImageView backButton;

    private ImageCodeDialog captchaHelper;
    private String captchaCode;
    private String encodedCaptcha;
    /**
     * 自动获取验证码
     */
    private boolean autoCaptcha = true;

    /**
     * 是否已发送一次验证码
     */
    private boolean hasSentOnce = false;

    /**
     * Response values on which showLoginError closes this page after its toast.
     */
    private List<String> errorCodes = Arrays.asList("userNotMatchError", "orgCloseError", "orgInvalidError", "userCloseError", "tchCloseError", "accessTokenInvalid");

    @Override
    protected void onPre() {
        com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public LoginPresenterImpl getPresenter() {
        return new LoginPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_send_sms;
    }


    @Override
    public void initView() {
        codeInput = findViewById(R.id.vcv);
        resendButton = findViewById(R.id.bt_go);
        tipView = findViewById(R.id.tv_send_tip);
        backButton = findViewById(R.id.iv_back);
        // The tip is built before blanks are removed, so it shows the number as typed. The
        // presenter calls below all use the stripped number.
        tipView.setText(Html.fromHtml("短信验证码已发送至 <b>+86 " + phone + "</b>"));
        phone = phone.replace(" ", "");

        backButton.setOnClickListener(view -> finish());
        resendButton.setOnClickListener(view -> {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showWarning(getString(R.string.xloading_no_network_text));
            } else {
                sendCode();
            }
        });

        // Fires when every box is filled and sends the code together with any captcha stored by
        // the dialog.
        codeInput.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {

            @Override
            public void allComplete() {
                //验证码输入完成
                presenter.loginWithSms(phone, codeInput.getInputContent(), captchaCode, encodedCaptcha);
            }

        });

        // When autoCaptcha is true, a non-empty phone triggers a new code request with the captcha
        // and restarts the countdown. Otherwise the captcha is only stored for the next
        // loginWithSms. Cancelling the dialog re-enables resend.
        captchaHelper = new ImageCodeDialog(this, (code, encodeCaptha) -> {
            if (autoCaptcha) {
                if (!Judge.isEmpty(phone)) {
                    presenter.sendPhoneCode(phone, code);
                    startCountdown();
                }
            } else {
                captchaCode = code;
                encodedCaptcha = encodeCaptha;
            }
            captchaHelper.dismissDialog();
        }, view -> {
            resendButton.setEnabled(true);
            resendButton.setText("重新获取");
        });
        // On this first call hasSentOnce is false, so only the countdown starts and no request is
        // made.
        sendCode();
        showSoftInput(codeInput);
    }

    /**
     * Sets autoCaptcha so that a captcha entered afterwards triggers a resend. From the second
     * call on, the code is requested again with the current captcha.
     */
    private void sendCode() {
        autoCaptcha = true;
        startCountdown();
        if (hasSentOnce) {
            presenter.sendPhoneCode(phone, captchaCode);
        }
        hasSentOnce = true;
    }

    private void startCountdown() {
        resendButton.setEnabled(false);
        // Each countdown start also empties the code boxes.
        codeInput.clearInputContent();

        // Runs 60 one-second ticks. The label shows 60 minus the tick number, so tick 10 reads 50
        // s. Tick 59 re-enables the button with its plain label.
        RxTimerUtil.getInstance().countDown(1000, 60, new WeakRefRxTimer<SendSmsActivity>(this) {

            @Override
            public void next(long number) {
                resendButton.setText("重新获取（" + (60 - number) + " s）");
                if (number == 59) {
                    resendButton.setEnabled(true);
                    resendButton.setText("重新获取");
                }
            }
        });
    }

    @Override
    public void showPhoneCode(PhoneCodeBean bean) {

        ToastUtils.showSuccess("短信验证码发送成功");

    }

    /**
     * A failed send stops the countdown and re-enables resend. If a captcha is needed, autoCaptcha
     * makes the entered captcha trigger a new send.
     */
    @Override
    public void showCodeError(String msg, boolean needCaptcha) {
        ToastUtils.showError(msg);
        RxTimerUtil.getInstance().cancel();
        resendButton.setEnabled(true);
        resendButton.setText("重新获取");
        if (needCaptcha) {
            autoCaptcha = true;
            captchaHelper.refreshImageCode();
        }

    }

    /**
     * Hands the status back in "type" under RESULT_CANCELED. LoginActivity's onActivityResult
     * ignores the result code and routes by this extra.
     */
    @Override
    public void navigateTo(int status) {
        captchaCode = null;
        encodedCaptcha = null;
        Intent intent = new Intent();
        intent.putExtra("type", status);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void showLoginError(String response, String msg, boolean needCaptcha) {
        captchaCode = null;
        encodedCaptcha = null;
        // 结束计时
        RxTimerUtil.getInstance().cancel();
        // finish() does not return from this method, so the captcha branch below still runs after
        // the page is closed.
        if(errorCodes.contains(response)){
            ToastUtils.showError(msg);
            finish();
        }
        // autoCaptcha is set to false so the entered captcha is stored and sent with the next
        // completed code entry instead of requesting a new SMS.
        if (needCaptcha) {
            autoCaptcha = false;
            captchaHelper.refreshImageCode();
            ToastUtils.showInfo(msg);
        } else {
            ToastUtils.showError(msg);
            resendButton.setEnabled(true);
            resendButton.setText("重新获取");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown so it does not keep updating this page after it is destroyed.
        RxTimerUtil.getInstance().cancel();
        if (!Judge.isEmpty(captchaHelper))
            captchaHelper.destroy();
    }
}
