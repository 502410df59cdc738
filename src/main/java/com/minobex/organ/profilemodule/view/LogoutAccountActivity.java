/*
 * First account-cancellation screen. It masks the phone number received as "mobile", shows it
 * inside a highlighted HTML warning, and on confirmation forwards the same number to the
 * /profile/logout_account_verify route. The screen registers for EventBus, so any LoginOutEvent
 * closes it on the main thread; this keeps it from staying in the back stack once the verify step
 * logs the user out.
 */
package com.minobex.organ.profilemodule.view;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.event.LoginOutEvent;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.profilemodule.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("rawtypes")
@Route(path = "/profile/logout_account")
public class LogoutAccountActivity extends BaseActivity implements View.OnClickListener {

    @Autowired(name = "mobile")
    String mobile;

    private TextView hintText, ensureButton;

    @Override
    protected void onPre() {
        // Turns on EventBus registration for this screen, which the @Subscribe method loginOut
        // below depends on.
        isRegisterEventBus = true;
        StatusBarUtils.setStatusBar(this,true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_account;
    }

    @Override
    public void initView() {
        ensureButton = findViewById(R.id.tv_ensure_logout);
        ensureButton.setOnClickListener(this);
        findViewById(R.id.iv_back_logout).setOnClickListener((view)->finish());
        hintText = findViewById(R.id.tv_hint_logout);
        // The masked number sits inside a font tag, so Html.fromHtml draws it in the highlight
        // colour, and the br tag splits the hint over two lines.
        String mask = HtmlUtils.getHidePhoneNum(mobile);
        hintText.setText(Html.fromHtml("将<font color='#7263FF'>"+mask+"</font>所绑定的账号注销后<br/>以下信息将被清空且无法找回"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ensure_logout) {
            // The click is logged before navigating, and the verify screen receives the unmasked
            // mobile, which may be null if none was passed in.
            StatisticsEventManager.onEvent(getContext(), "mine_account_writeoff_click");
            // 申请注销
            ARouter.getInstance()
                    .build("/profile/logout_account_verify")
                    .withString("mobile",mobile)
                    .navigation();
        }
    }

    /**
     * MAIN mode means finish() always runs on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(LoginOutEvent event){
        this.finish();
    }

}
