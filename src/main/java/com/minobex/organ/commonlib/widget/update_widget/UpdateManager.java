/*
 * Runs the app's update check by filling the shared UpdateConfig with a request, parser, dialogs,
 * notifications and callbacks, then starting UpdateBuilder. The parser turns the server reply into
 * an Update and stores the version name, description and forced flag in static fields, which the
 * check dialog later reads. Confirming a forced update opens an install dialog whose progress bar
 * the download callback advances. The check and install dialog views are kept in static fields, so
 * each new check or dialog replaces the previous references.
 */
package com.minobex.organ.commonlib.widget.update_widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.AppUtils;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.bean.CheckUpdateBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.XDeviceUtil;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;

import com.alibaba.fastjson.JSON;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.UpdateParser;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * Drives the in-app update check through UpdatePlugin's UpdateConfig, keeping all dialog
 * views and parsed results in static fields shared across every check.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static String checkUploadUrl;

    private static CommonDialog mUpdateDialog;
    private static ImageView mIvCloseDialog;

    private static CommonDialog mInstallDialog;
    private static ProgressBar mInstallProgressBar;
    private static TextView mTvVersionDialog;
    private static TextView mTvDialogContent;
    private static String serverVersionName;
    private static String updateContent = "";
    private static boolean isForceUpdate = false;
    private static Button mInstallBtn;

    /**
     * Runs a check with no caller callback, so only logging and the stored "HasNewVersion" flag
     * record the result.
     */
    public static void check() {
        check(null);
    }

    /**
     * init must run before the check so that the shared config already holds this call's request
     * headers and callback; a later call replaces the callback of an earlier one.
     */
    public static void check(final OnUpdateCallBack onUpdateCallBack) {
        init(onUpdateCallBack);
        UpdateBuilder.create().check();
    }

    /**
     * 初始化所有
     */
    private static void init(final OnUpdateCallBack callBack) {
        // Rebuilt on every check, so a domain change in GlobalConfig takes effect on the next
        // call.
        checkUploadUrl = GlobalConfig.getDomainByName("config") + "/config/android/version/config/get";
        // 配置升级信息
        UpdateConfig builder = UpdateConfig.getConfig();
        // 自定义版本检查实体
        builder.setCheckEntity(getCheckEntity(checkUploadUrl));
        // 自定义解析数据类
        builder.setUpdateParser(getUpdateParser());
        // 自定义安装弹窗
        builder.setInstallNotifier(getInstallNotifier());
        // 自定义通知栏
        builder.setDownloadNotifier(new NotificationDownloadCreator());
        // 检查回调
        builder.setCheckCallback(getCheckCallback(callBack));
        // 检查本地文件
        builder.setFileChecker(new CustomFileChecker());
        // 下载回调
        builder.setDownloadCallback(getDownloadCallback());
        // 配置更新检查
        builder.setUpdateChecker(new CustomUpdateChecker());
        // 弹窗显示策略
        builder.setUpdateStrategy(new AllDialogShowStrategy());
        // 何时显示在线更新弹出框
        builder.setCheckNotifier(getCheckNotifier());
    }

    /**
     * Headers are read when init runs, so the access token and network type are the ones current
     * at that moment; the clientTag parameter is fixed at "3".
     */
    private static org.lzh.framework.updatepluginlib.model.CheckEntity getCheckEntity(String url) {
        org.lzh.framework.updatepluginlib.model.CheckEntity entity = new org.lzh.framework.updatepluginlib.model.CheckEntity();
        entity.setMethod("GET");
        entity.setUrl(url);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("access-token", UserManager.getInstance().getAccessToken());
        hashMap.put("X-Ca-Stage", GlobalConfig.getHostStage());
        hashMap.put("platform", "android");
        hashMap.put("app-version", AppUtils.getVersionName(AppContext.getContext()));
        hashMap.put("phone-type", XDeviceUtil.getDeviceCompleteInfo());
        hashMap.put("prod-name", "OrganStudent");
        hashMap.put("resolution", XDeviceUtil.getDeviceDisplay());
        hashMap.put("network", NetworkUtils.getNetworkType().toString());
        hashMap.put("channel-id", "");
        hashMap.put("device-id", XDeviceUtil.getDeviceID());
        hashMap.put("api-version", "1.0");
        entity.setHeaders(hashMap);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientTag", "3");
        entity.setParams(params);

        return entity;
    }

    /**
     * Returns an Update whose versionCode carries UpDateErrorCode.RequestUrlError when the body is
     * empty or the server code is not "200".
     */
    private static UpdateParser getUpdateParser() {
        return new UpdateParser() {

            @Override
            public org.lzh.framework.updatepluginlib.model.Update parse(String updateMsg) throws Exception {
                if (Judge.isEmpty(updateMsg)) {
                    org.lzh.framework.updatepluginlib.model.Update updateInfo = new org.lzh.framework.updatepluginlib.model.Update();
                    updateInfo.setVersionCode(UpDateErrorCode.RequestUrlError);
                    return updateInfo;
                }
                CheckUpdateBean updateBean = JSON.parseObject(updateMsg, CheckUpdateBean.class);
                // equalsIgnoreCase is called on getCode() directly, so a reply without a code
                // field would throw here and leave the exception to the library.
                if (!updateBean.getCode().equalsIgnoreCase("200")) {
                    LogUtil.log(TAG, "  parse  检查更新接口数据请求失败");
                    org.lzh.framework.updatepluginlib.model.Update updateInfo = new org.lzh.framework.updatepluginlib.model.Update();
                    updateInfo.setVersionCode(UpDateErrorCode.RequestUrlError);
                    return updateInfo;
                } else {
                    org.lzh.framework.updatepluginlib.model.Update updateInfo = new org.lzh.framework.updatepluginlib.model.Update();
                    updateInfo.setUpdateUrl(updateBean.getData().getDownloadUrl());
                    try {
                        // The server's latest version must be a plain integer to become a version
                        // code: "12" gives 12, while "1.2.3" throws NumberFormatException and the
                        // code becomes -1.
                        int latestVersionCode = Integer.valueOf(updateBean.getData().getLatestVersion());
                        updateInfo.setVersionCode(latestVersionCode);
                    } catch (Exception e) {
                        updateInfo.setVersionCode(-1);
                    }
                    // Stored statically for the check dialog, which shows this name and the
                    // description below.
                    serverVersionName = updateBean.getData().getLatestVersion();

                    updateInfo.setVersionName(serverVersionName);
                    updateContent = updateBean.getData().getUpdateDesc();
                    updateInfo.setUpdateContent(updateContent);
                    String curVersionName = XDeviceUtil.getPackageVersionName();
                    String serverMiniVersionName = updateBean.getData().getMinimumVersion();
                    //判断是否是强制升级
                    isForceUpdate = !(XDeviceUtil
                            .compareVersion(curVersionName, serverMiniVersionName) != -1);
                    updateInfo.setForced(isForceUpdate);

                    //当前版本不低于服务端版本时，忽略该次升级
                    updateInfo.setIgnore(
                            XDeviceUtil
                                    .compareVersion(curVersionName, serverVersionName) != -1);

                    return updateInfo;
                }
            }
        };

    }

    /**
     * The install dialog's button hands off to sendToInstall.
     */
    private static org.lzh.framework.updatepluginlib.base.InstallNotifier getInstallNotifier() {
        return new org.lzh.framework.updatepluginlib.base.InstallNotifier() {
            @Override
            public Dialog create(Activity installActivity) {
                mInstallDialog = createInstallDialog(installActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendToInstall();
                    }
                });
                // Resets the shared views from the dimmed "下载中..." state that the forced-update
                // path in the check dialog leaves behind: full bar, opaque button, install label.
                mInstallProgressBar.setProgress(100);
                mInstallBtn.setAlpha(1.0f);
                mInstallBtn.setText("安装");
                return mInstallDialog;
            }
        };
    }

    /**
     * Builds the dialog and caches its progress bar and button statically, so onDownloadProgress
     * and the forced-update path can update whichever install dialog was created last.
     */
    private static CommonDialog createInstallDialog(Activity installActivity,
                                                    View.OnClickListener onClickListener) {
        mInstallDialog = DialogUtils.getUpdateInstallDialog(installActivity, onClickListener, null);
        // The owner activity is recorded so the check dialog can tell whether the cached install
        // dialog belongs to its own activity.
        mInstallDialog.setOwnerActivity(installActivity);
        mInstallProgressBar = (ProgressBar) mInstallDialog.getViewById(R.id.pb_install_dialog);
        mInstallBtn = (Button) mInstallDialog.getViewById(R.id.btn_install_now);
        return mInstallDialog;
    }

    /**
     * @param callBack 回调
     * @return 检查回调
     */
    private static org.lzh.framework.updatepluginlib.base.CheckCallback getCheckCallback(final OnUpdateCallBack callBack) {
        return new org.lzh.framework.updatepluginlib.base.CheckCallback() {
            /**
             * 开始检查
             */
            @Override
            public void onCheckStart() {
                LogUtil.log(TAG, "  onCheckStart ");
            }

            /**
             * 可以更新
             * @param updateInfo 更新信息
             */
            @Override
            public void hasUpdate(org.lzh.framework.updatepluginlib.model.Update updateInfo) {
                // Only the content view is refreshed here; the version label keeps whatever the
                // check dialog set.
                LogUtil.log(TAG, "  hasUpdate 有需要更新");

                if (mTvVersionDialog != null) {
                    mTvDialogContent.setText(updateInfo.getUpdateContent());
                }
                if (callBack != null) {
                    callBack.hasNewVersion();
                }
                // Persists the result so other screens can read it; onCheckError leaves the stored
                // flag unchanged.
                SPUtils.put("HasNewVersion", true);
            }

            /**
             * 无需升级
             */
            @Override
            public void noUpdate() {
                if (callBack != null) {
                    callBack.noNewVersion();
                }
                SPUtils.put("HasNewVersion", false);

            }

            /**
             * 请求错误
             */
            @Override
            public void onCheckError(Throwable throwable) {
                LogUtil.log(TAG, throwable.getMessage());
                if (callBack != null) {
                    callBack.checkError();
                }
            }

            /**
             * 用户取消升级
             */
            @Override
            public void onUserCancel() {
                LogUtil.log(TAG, "用户取消");
            }

            /**
             * 忽略本次升级
             * @param updateInfo 更新信息
             */
            @Override
            public void onCheckIgnore(org.lzh.framework.updatepluginlib.model.Update updateInfo) {
                LogUtil.log(TAG, "   onCheckIgnore ");
            }
        };
    }

    /**
     * @return 下载回调
     */
    private static DownloadCallback getDownloadCallback() {
        return new DownloadCallback() {
            @Override
            public void onDownloadStart() {
                ToastUtils.show("开始下载...");
            }

            @Override
            public void onDownloadComplete(File file) {
                LogUtil.log(TAG, "onDownloadComplete  file.getAbsolutePath() = " + file.getAbsolutePath());
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                // Multiplying before the cast keeps the long arithmetic from overflowing int on
                // large files: 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (current * 100 / total);
                // Null until an install dialog has been created, so optional updates downloaded
                // without one skip the bar.
                if (mInstallProgressBar != null) {
                    mInstallProgressBar.setProgress(progress);
                }
            }

            @Override
            public void onDownloadError(Throwable t) {
                ToastUtils.showError("下载错误，请重试！");
                LogUtil.log(TAG, "onDownloadError   " + t.getMessage());
            }
        };
    }

    /**
     * Builds the update prompt from the static values the parser stored last.
     */
    private static org.lzh.framework.updatepluginlib.base.CheckNotifier getCheckNotifier() {
        return new org.lzh.framework.updatepluginlib.base.CheckNotifier() {
            @Override
            public Dialog create(Activity checkActivity) {
                // The first handler confirms the upgrade and the second cancels it; sendDownloadRequest() and sendUserCancel()
                // notify the builder before the dialog is dismissed.
                mUpdateDialog = DialogUtils
                        .getCheckUpdateDialog(checkActivity, updateContent, v -> {
                            sendDownloadRequest();
                            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                mUpdateDialog.dismiss();
                            }
                            if (isForceUpdate) {
                                // Reuses the cached install dialog only when it was built for this
                                // activity; otherwise it builds a fresh one without a click
                                // listener, since the download is still running.
                                if (mInstallDialog == null
                                        || mInstallDialog.getOwnerActivity() != checkActivity) {
                                    createInstallDialog(checkActivity, null);
                                }
                                mInstallBtn.setAlpha(0.5f);
                                mInstallBtn.setText("下载中...");
                                mInstallDialog.show();
                            }
                        }, v -> {
                            sendUserCancel();
                            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                mUpdateDialog.dismiss();
                            }
                        });
                mTvDialogContent = (TextView) mUpdateDialog.getViewById(R.id.tv_content_update_hint_dialog);
                mTvVersionDialog = (TextView) mUpdateDialog.getViewById(R.id.tv_version_update_hint_dialog);
                mIvCloseDialog = (ImageView) mUpdateDialog.getViewById(R.id.iv_close_update_dialog);
                // The close icon only dismisses, without sendUserCancel, so the library is not
                // told of a cancel as it is through the cancel button.
                mIvCloseDialog.setOnClickListener(view -> {
                    if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                        mUpdateDialog.dismiss();
                    }
                });
                mTvDialogContent.setText(updateContent);
                mTvVersionDialog.setText(serverVersionName);
                // A forced update cannot be dismissed with back or an outside tap, and its close
                // icon is hidden.
                mUpdateDialog.setCancelable(!isForceUpdate);
                mIvCloseDialog.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
                return mUpdateDialog;
            }
        };
    }


    /**
     * Every method has an empty body, so callers override only the outcomes they care about.
     */
    public static abstract class OnUpdateCallBack {
        /**
         * 检查到没有新版本
         */
        public void noNewVersion() {
        }

        /**
         * 检查到有新版本
         */
        public void hasNewVersion() {
        }

        /**
         * 检查失败
         */
        public void checkError() {
        }
    }

    /**
     * 升级检查错误码
     */
    @Retention(RetentionPolicy.RUNTIME)  //阐明所标注的注释仅保留在类文件的运行时可见，以便能够通过反射读取它们。
    public @interface UpDateErrorCode {
        /**
         * The parser writes this value into versionCode to mark a failed or rejected request.
         */
        int RequestUrlError = 0x12;
    }
}
