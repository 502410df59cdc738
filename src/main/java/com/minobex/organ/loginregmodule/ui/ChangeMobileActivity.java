/*
 * Screen for binding a new mobile number to the logged-in account: the user enters the number, an
 * SMS code and the password, and submits through AccountPresenter. The send link asks the
 * presenter for an SMS code using the image code last entered in ImageCodeDialog. A successful
 * send starts a countdown that disables the link, and flagged errors refresh the dialog's image.
 * The stored image code is cleared after each send result. The forgot-password link loads the
 * account and routes to the set-password screen with its mobile number.
 */
package com.minobex.organ.loginregmodule.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.widget.text.ClearEditText;
import com.minobex.organ.loginregmodule.ImageCodeDialog;
import com.minobex.organ.loginregmodule.R;
import com.minobex.organ.loginregmodule.bean.PhoneCodeBean;
import com.minobex.organ.loginregmodule.contract.AccountView;
import com.minobex.organ.loginregmodule.presenter.AccountPresenter;

@Route(path = "/user/FLMineChangePhoneVC")
public class ChangeMobileActivity extends BaseActivity<AccountPresenter> implements View.OnClickListener, AccountView {
    private ClearEditText mobileEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private TextView sendCodeView;
    private TextView forgotPwdView;
    private ImageView backView;
    private ImageCodeDialog captchaDialog;
    private String imageCode;

    @Override
    protected void onPre() {
        StatusBarUtils.setStatusBarMode(this, true);
    }

    @Override
    public AccountPresenter getPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_change_mobile;
    }

    @Override
    public void initView() {


        backView = findViewById(R.id.iv_back);
        mobileEdit = findViewById(R.id.et_mobile);
        codeEdit = findViewById(R.id.et_code);
        pwdEdit = findViewById(R.id.et_pwd);
        sendCodeView = findViewById(R.id.tv_send);
        forgotPwdView = findViewById(R.id.tv_pwd);

        sendCodeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        forgotPwdView.setOnClickListener(this);
        findViewById(R.id.bt).setOnClickListener(this);

        // The first callback stores the entered code, sends the SMS request at once when a mobile
        // number is present, and closes the dialog. The second restores the send link to its
        // enabled, colored state.
        captchaDialog = new ImageCodeDialog(this, (code, encodeCaptha) -> {
            imageCode = code;
            if (!Judge.isEmpty(mobileEdit.getTextWithoutBlanks())) {
                presenter.sendPhoneCode(mobileEdit.getTextWithoutBlanks(), code);
            }
            captchaDialog.dismissDialog();
        }, view -> {
            sendCodeView.setText("重新获取");
            sendCodeView.setEnabled(true);
            sendCodeView.setClickable(true);
            sendCodeView.setTextColor(Color.parseColor("#7263ff"));
        });

    }

    @Override
    public void onClick(View v) {
        // The submit button and the send link share handleSubmit; the flag chooses between sending
        // a code and binding.
        if (v.getId() == R.id.iv_back) {
            this.finish();
        } else if (v.getId() == R.id.bt) {
            handleSubmit(false);
        } else if (v.getId() == R.id.tv_send) {
            handleSubmit(true);
        } else if (v.getId() == R.id.tv_pwd) {
            presenter.loadAccount();
        }
    }

    private void handleSubmit(boolean isSendSms) {
        // When no user is logged in nothing happens and no message is shown.
        if (UserManager.getInstance().isLogin()) {
            if (Judge.isEmpty(mobileEdit.getTextWithoutBlanks())) {
                ToastUtils.warning("手机号不能为空");
                return;
            } else if (!Judge.isMobileValid(mobileEdit.getTextWithoutBlanks())) {
                ToastUtils.warning("请输入正确的手机号码");
                return;
            }
            // Sending a code needs only a valid mobile number. imageCode is whatever the dialog
            // last stored and is null again after any earlier send result.
            if (isSendSms) {
                presenter.sendPhoneCode(mobileEdit.getTextWithoutBlanks(), imageCode);
                return;
            }
            // Code and password are checked only for emptiness on their raw text, while the mobile
            // number has blanks stripped.
            if (Judge.isEmpty(codeEdit.getText().toString())) {
                ToastUtils.warning("验证码不能为空");
                return;
            } else if (Judge.isEmpty(pwdEdit.getText().toString())) {
                ToastUtils.warning("密码不能为空");
                return;
            }
            presenter.bindAccount(mobileEdit.getTextWithoutBlanks(), codeEdit.getText().toString(), pwdEdit.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in showPhoneCode once the screen is destroyed.
        RxTimerUtil.getInstance().cancel();
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.success("修改成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.error(msg);
    }

    @Override
    public void showPhoneCode(PhoneCodeBean phoneCodeBean) {
        ToastUtils.success("验证码发送成功");
        // Called with 1000 and 60; the label shows 60 - seconds - 1, so seconds 0 shows 59s and
        // seconds 58 shows 1s. At seconds 59 the link is re-enabled with its plain label.
        RxTimerUtil.getInstance().countDown(1000, 60, seconds -> {
            sendCodeView.setText("重新获取" + "(" + (60 - seconds - 1) + "s)");
            sendCodeView.setTextColor(Color.parseColor("#999999"));
            sendCodeView.setEnabled(false);
            sendCodeView.setClickable(false);
            if (seconds == 59) {
                sendCodeView.setText("重新获取");
                sendCodeView.setEnabled(true);
                sendCodeView.setClickable(true);
                sendCodeView.setTextColor(Color.parseColor("#7263ff"));
            }
        });
        // The stored image code is dropped once a send succeeds.
        imageCode = null;
    }

    @Override
    public void showCodeError(String msg, boolean showCode) {
        imageCode = null;
        // Only errors the presenter flags refresh the image code, and their message is shown as a
        // warning; all others show as an error toast.
        if (showCode) {
            captchaDialog.refreshImageCode();
            ToastUtils.warning(msg);
        } else
            ToastUtils.error(msg);
    }

    @Override
    public void showAccount(AccountBean accountBean) {
        // Navigation needs a logged-in user and a non-empty mobile on the account; otherwise the
        // click has no visible effect.
        if (UserManager.getInstance().isLogin() && !Judge.isEmpty(accountBean) && !Judge.isEmpty(accountBean.getMobile())) {
            ARouter.getInstance().build("/user/FLMineSetPWVC")
                    .withString("mobile", accountBean.getMobile())
                    .navigation();
        }

    }
}
