/*
 * Settings screen. It shows the combined size of two cache folders and clears them on request,
 * opens the about page, and logs out after a confirmation dialog. It also starts account
 * cancellation: this is refused when isExpAccount is true. Otherwise the stored phone number goes
 * to the /profile/logout_account route, or, when none is stored, the account info is first fetched
 * through ProfileModel and the returned mobile is saved and forwarded. That request's Disposable
 * is kept in subscription and disposed in onDestroy.
 */
package com.minobex.organ.profilemodule.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.FileUtils;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.share.CopyMipmapToSdUtil;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.profilemodule.R;
import com.minobex.organ.profilemodule.ProfileModel;

import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;

@SuppressWarnings("rawtypes")
@Route(path = "/profile/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout cleanCacheLayout, aboutLayout, logoutLayout;
    private ImageView backButton;
    private TextView exitButton, cacheSizeText;

    @Autowired(name = "expAccount")
    public boolean isExpAccount = false;

    private CommonDialog cleanCacheDialog;

    /**
     * Holds only the latest account-info request, and each new fetch replaces it.
     */
    private Disposable subscription;

    /**
     * Read once in initView and never refreshed, so while it is empty, every cancellation tap runs
     * a new fetch even after the phone has been saved.
     */
    private String userPhone;

    @Override
    protected void onPre() {
        StatusBarUtils.setStatusBar(this,true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        exitButton = findViewById(R.id.bt_exit);
        exitButton.setOnClickListener(this);
        backButton = findViewById(R.id.iv_back_setting);
        backButton.setOnClickListener(this);
        cleanCacheLayout = findViewById(R.id.ll_clean_cache);
        cleanCacheLayout.setOnClickListener(this);
        aboutLayout = findViewById(R.id.ll_about);
        aboutLayout.setOnClickListener(this);
        logoutLayout = findViewById(R.id.ll_logout);
        logoutLayout.setOnClickListener(this);

        // Both folders are measured with the same getSize arguments so the values can be added. An
        // empty cache-dir path counts as 0 instead of being measured.
        double fileSize = FileUtils.getSize(CopyMipmapToSdUtil.PATH, 3);
        double cacheSize = FileUtils.getCacheDirPath(this).equalsIgnoreCase("") ? 0 : FileUtils.getSize(FileUtils.getCacheDirPath(this), 3);
        double finalSize = fileSize + cacheSize;

        // The plain double string is the fallback if formatting throws. Otherwise the
        // default-locale NumberFormat keeps at most two fraction digits, so 12.3456 is shown as
        // 12.35 with locale separators.
        String strSize = finalSize + "";
        try {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            strSize = numberFormat.format(finalSize);
        } catch (Exception e) {
        }

        userPhone = UserManager.getInstance().getUserPhone();

        cacheSizeText.setText(strSize + "M");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.bt_exit) {
            // The cancel listener only dismisses the dialog, and the confirm listener logs out and
            // finishes for the positive button alone.
            showMsgConfirm("确定要退出吗？", "取消", (dialog, which) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }, "确定", (dialog, which) -> {
                // -1 is the positive button
                if (which == -1) {
                    UserManager.getInstance().logoutAndJumpLogin();
                    finish();
                }
            });
        } else if (id == R.id.iv_back_setting){
            finish();
        } else if (id == R.id.ll_clean_cache) {
            // The dialog is built on the first tap and reused afterwards. Both listeners dismiss
            // it if it is showing, and only the first one also clears the cache.
            if (cleanCacheDialog == null) {
                cleanCacheDialog = DialogUtils.getCleanCacheDialog(this, view -> {
                    if (cleanCacheDialog != null && cleanCacheDialog.isShowing()) {
                        cleanCacheDialog.dismiss();
                    }
                    clearCache();
                }, view -> {
                    if (cleanCacheDialog != null && cleanCacheDialog.isShowing()) {
                        cleanCacheDialog.dismiss();
                    }
                });
            }
            // Avoids calling show on a dialog that is already visible.
            if (cleanCacheDialog != null && !cleanCacheDialog.isShowing()) {
                cleanCacheDialog.show();
            }
        } else if (id == R.id.ll_about) {
            ARouter.getInstance().build("/profile/about").navigation();
        } else if (id == R.id.ll_logout) {
            // For this account type only a toast is shown and nothing is opened.
            if(isExpAccount){
                ToastUtils.showInfo("体验账号无法注销账号");
            } else {
                // With no cached phone, the number is fetched first; otherwise the cached one is
                // sent directly.
                if(TextUtils.isEmpty(userPhone)){
                    fetchAccountAndLogout();
                } else {
                    ARouter.getInstance()
                            .build("/profile/logout_account")
                            .withString("mobile",userPhone)
                            .navigation();
                }
            }
        }
    }

    // 清除缓存
    private void clearCache(){
        showProgressDialog();

        // The result is true only if the shared image folder and, when its path is non-empty, the
        // app cache folder are both deleted.
        boolean isDeleteMyDir = FileUtils.deleteDir(CopyMipmapToSdUtil.PATH);
        if(!TextUtils.isEmpty(FileUtils.getCacheDirPath(this))){
            boolean isDeleteCache = FileUtils.deleteDir(FileUtils.getCacheDirPath(this));
            isDeleteMyDir &= isDeleteCache;
        }

        // The size label is blanked only on full success; on failure the old size stays and is not
        // recalculated.
        if(isDeleteMyDir){
            cacheSizeText.setText("");
        }
        hideProgressDialog();
        ToastUtils.showInfo(isDeleteMyDir ? "删除成功" : "删除失败,请重试！");
    }

    private void fetchAccountAndLogout(){
        ProfileModel myModel = new ProfileModel();
        // Stored so onDestroy can dispose the request if the screen closes before it returns.
        subscription = myModel.getAccountInfo()
                .compose(SchedulerUtils.IOToMain())
                .subscribe((HttpResult<AccountBean> result)->{
                    AccountBean data = result.getData();
                    String m = "";
                    // The mobile is used and saved only when both data and its mobile are
                    // non-empty; otherwise the route still opens with an empty string.
                    if(!Judge.isEmpty(data) && !Judge.isEmpty(data.getMobile())){
                        m = data.getMobile();
                        UserManager.getInstance().saveUserPhone(m);
                    }
                    ARouter.getInstance()
                            .build("/profile/logout_account")
                            .withString("mobile",m)
                            .navigation();
                },(Throwable throwable)->{
                    // A failed request still opens the cancellation screen, with an empty mobile.
                    ARouter.getInstance()
                            .build("/profile/logout_account")
                            .withString("mobile","")
                            .navigation();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription is null when fetchAccountAndLogout never ran.
        if(subscription != null)
            subscription.dispose();
    }
}
