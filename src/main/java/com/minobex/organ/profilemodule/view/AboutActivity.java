/*
 * Shows the app version and whether an update is available, and opens web pages for product info,
 * the user agreement and privacy. The update flag is read from stored preferences when the view is
 * built. Tapping the version row runs a manual check whose result replaces the flag in memory
 * only, and is not written back to the preferences. refreshUpdateState redraws the dot and the
 * status text from that flag each time it changes.
 */
package com.minobex.organ.profilemodule.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.AppUtils;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.widget.update_widget.UpdateManager;
import com.minobex.organ.profilemodule.R;

@Route(path = "/profile/about")
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout versionLayout;
    private RelativeLayout productInfoLayout;
    private ImageView readPointImage;
    private RelativeLayout serverPhoneLayout;
    private TextView versionText;
    private TextView changeVersionText;
    private TextView serverNumText;
    private TextView authText;
    private TextView privacyText;

    /**
     * Drives both the dot and the status text; it is false until initView reads it from
     * preferences.
     */
    private boolean hasNewVersion = false;

    @Override
    protected void onPre() {
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_activity_about;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back_about).setOnClickListener(v -> finish());
        versionLayout = findViewById(R.id.rl_version);
        versionLayout.setOnClickListener(this);
        productInfoLayout = findViewById(R.id.rl_product_info);
        productInfoLayout.setOnClickListener(this);
        serverPhoneLayout = findViewById(R.id.rl_server_phone);
        serverPhoneLayout.setOnClickListener(this);
        readPointImage = findViewById(R.id.iv_read_point_profile);
        versionText = findViewById(R.id.tv_version_about);
        changeVersionText = findViewById(R.id.tv_change_version);
        serverNumText = findViewById(R.id.tv_server_num);
        authText = findViewById(R.id.tv_auth_about);
        authText.setOnClickListener(this);
        privacyText = findViewById(R.id.tv_private_about);
        privacyText.setOnClickListener(this);
        // Defaults to false when the key has never been stored.
        hasNewVersion = SPUtils.get("HasNewVersion", false);
        // Has to come after the findViewById calls above, because it touches readPointImage and
        // changeVersionText.
        refreshUpdateState();
        // Puts a v before the installed version name, so 1.2.0 shows as v1.2.0.
        versionText.setText("v" + AppUtils.getVersionName(getContext()));
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Ids are compared in an if chain rather than a switch, which still works in library
        // modules, where resource ids are not compile-time constants.
        if (id == R.id.rl_version) {
            checkUpdate();
        } else if (id == R.id.rl_product_info) {

            // Each web page opens through the shared browser route, with its address passed in the
            // urlStr extra.
            ARouter.getInstance().build("/browser/FLWebCommonVC")
                    .withString("urlStr", "http://h5.portal.example/student/#/download")
                    .navigation();
        } else if (id == R.id.rl_server_phone) {

        } else if (R.id.tv_auth_about == id) {

            ARouter.getInstance().build("/browser/FLWebCommonVC").withString("urlStr", "http://h5.portal.example/student/#/userProtocol").navigation();
        } else if (R.id.tv_private_about == id) {

            ARouter.getInstance().build("/browser/FLWebCommonVC").withString("urlStr", "http://h5.portal.example/student/#/userPrivacy").navigation();
        }

    }

    private void checkUpdate() {
        showProgressDialog();
        UpdateManager.check(new UpdateManager.OnUpdateCallBack() {
            @Override
            public void checkError() {
                // On failure the flag is left as it was and no redraw happens, so the screen keeps
                // its previous update state.
                hideProgressDialog();
                ToastUtils.showError("未知错误，请重试!");
            }

            @Override
            public void noNewVersion() {
                // Both outcomes set the flag before refreshUpdateState, so the redraw shows the
                // new result.
                hasNewVersion = false;
                hideProgressDialog();
                ToastUtils.showInfo("已是最新版本");
                refreshUpdateState();
            }

            @Override
            public void hasNewVersion() {
                hasNewVersion = true;
                hideProgressDialog();
                refreshUpdateState();
            }
        });
    }

    private void refreshUpdateState() {
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not
        // shift when the dot appears.
        readPointImage.setVisibility(hasNewVersion ? View.VISIBLE : View.INVISIBLE);
        changeVersionText.setText(hasNewVersion ? "有新版本" : "已是最新版本");
    }
}
