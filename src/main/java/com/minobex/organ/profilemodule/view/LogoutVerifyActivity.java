/*
 * Verifies the account holder by SMS code before cancelling the account. The send button asks the
 * MobileBindPresenter to text a code to mobile. onCodeSent then starts a 60-tick countdown on that
 * button, while onCodeError re-enables it. The code view enables confirm only after a full entry,
 * which is stored in code, and confirm passes mobile and code to presenter.bindMobile. On
 * onBindSuccess the two cache folders are deleted, the user is logged out to the login screen and
 * this activity finishes.
 */
package com.minobex.organ.profilemodule.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.FileUtils;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.share.CopyMipmapToSdUtil;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;
import com.minobex.organ.commonlib.widget.text.VerificationCodeView;
import com.minobex.organ.profilemodule.R;
import com.minobex.organ.profilemodule.contract.MobileBindPresenter;
import com.minobex.organ.profilemodule.contract.MobileBindView;
import com.minobex.organ.profilemodule.presenter.MobileBindPresenterImpl;

@SuppressWarnings("rawtypes")
@Route(path = "/profile/logout_account_verify")
public class LogoutVerifyActivity extends BaseActivity<MobileBindPresenter> implements View.OnClickListener, MobileBindView {

    @Autowired(name = "mobile")
    String mobile;

    private TextView mobileText, sendCodeButton,ensureButton;
    private VerificationCodeView codeView;

    private String code;

    @Override
    public MobileBindPresenter getPresenter() {
        // Each call builds a new presenter bound to this view, which reports back through the
        // MobileBindView methods implemented below.
        return new MobileBindPresenterImpl(this);
    }

    @Override
    protected void onPre() {
        StatusBarUtils.setStatusBar(this,true);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back_logout_verify).setOnClickListener((view)->finish());
        mobileText = findViewById(R.id.tv_mobile_logout_verify);
        mobileText.setText(mobile);
        sendCodeButton = findViewById(R.id.tv_send_num_logout_verify);
        sendCodeButton.setOnClickListener(this);
        ensureButton = findViewById(R.id.tv_ensure_logout_verify);
        ensureButton.setOnClickListener(this);
        codeView = findViewById(R.id.vcv_logout_verify);
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener(){
            @Override
            public void allComplete() {
                ensureButton.setEnabled(true);
                // code is only assigned here, so it is null until the first complete entry and
                // afterwards holds the last complete entry.
                code = codeView.getInputContent();
            }

            @Override
            public void contentLength(int length, String content) {
                super.contentLength(length, content);
                // Each length report disables confirm again, and allComplete re-enables it, so
                // confirm becomes clickable only right after a full entry.
                ensureButton.setEnabled(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_verify;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_num_logout_verify) {
            // The send button is not disabled here; it stays clickable until onCodeSent starts the
            // countdown.
            showProgressDialog();
            presenter.sendVerifyCode(mobile);
        } else if (id == R.id.tv_ensure_logout_verify) {
            StatisticsEventManager.onEvent(getContext(), "mine_account_confirm_writeoff_click");
            presenter.bindMobile(mobile,code);
        }
    }

    private void startCountDown(){
        sendCodeButton.setEnabled(false);
        // Runs 60 ticks 1000 ms apart, and the label shows 60 - it seconds, so tick 15 reads 45 s.
        RxTimerUtil.getInstance().countDown(1000L, 60L, new WeakRefRxTimer(this) {
            @Override
            public void next(long it) {
                sendCodeButton.setText("重新获取（" + (60 - it) + " s）");

                // On the final tick, 59, the button is re-enabled and the seconds label set just
                // above is overwritten with the plain retry text.
                if (it == 59) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重新获取");
                }
            }
        });
    }

    @Override
    public void onCodeSent() {
        startCountDown();
        ToastUtils.showSuccess("短信验证码发送成功");
    }

    @Override
    public void onCodeError(String msg) {
        // Re-enabled because no countdown started, and msg is ignored in favour of a fixed error
        // toast.
        sendCodeButton.setEnabled(true);
        ToastUtils.showError("短信验证码发送失败，请重试!");
    }

    @Override
    public void onBindSuccess() {
        // The cache is cleared before logout, and clearCache shows its own result toast before the
        // success toast below.
        clearCache();
        // 注销
        ToastUtils.showSuccess("注销成功");
        // Logout and the jump to login happen before finish closes this screen.
        UserManager.getInstance().logoutAndJumpLogin();
        finish();
    }

    @Override
    public void onBindError(String msg) {
        ToastUtils.showError(msg);
    }

    // 清除缓存
    private void clearCache(){
        showProgressDialog();
        // The result starts with the deletion of the shared image folder. The app cache folder is
        // deleted only when its path is non-empty, and &= makes the result true only if both
        // deletions succeed, so true and false gives false.
        boolean isDeleteMyDir = FileUtils.deleteDir(CopyMipmapToSdUtil.PATH);

        if(!TextUtils.isEmpty(FileUtils.getCacheDirPath(this))){
            boolean isDeleteCache = FileUtils.deleteDir(FileUtils.getCacheDirPath(this));
            isDeleteMyDir &= isDeleteCache;
        }
        hideProgressDialog();
        ToastUtils.showInfo(isDeleteMyDir ? "删除成功" : "删除失败,请重试！");
    }

}
