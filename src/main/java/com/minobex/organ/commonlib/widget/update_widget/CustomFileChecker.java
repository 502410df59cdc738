/*
 * Apk check for the update plugin. The same test runs before download, where its boolean goes back
 * to the plugin, and before install, where a false result throws an IllegalStateException to stop
 * installing.
 */
package com.minobex.organ.commonlib.widget.update_widget;

import android.content.pm.PackageInfo;

import com.minobex.aicenter.xframe.AppContext;

import org.lzh.framework.updatepluginlib.base.FileChecker;

/**
 * Apk文件校验: the file counts as this update only when it is an apk of this app whose version
 * name is the update's.
 */
public class CustomFileChecker extends FileChecker {

    @Override
    protected boolean onCheckBeforeDownload() {
        return isUpdateApk();
    }

    @Override
    protected void onCheckBeforeInstall() throws Exception {
        if (!isUpdateApk()) {
            throw new IllegalStateException("安装包校验失败");
        }
    }

    private boolean isUpdateApk() {
        if (file == null || !file.exists()) {
            return false;
        }
        // Reads the archive's package name and version name without installing it; flags 0 asks
        // for no extra data.
        PackageInfo info = AppContext.getContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        // versionName is checked for null before equals is called on it. If the update's version
        // name is null, the match fails.
        return info != null && AppContext.getContext().getPackageName().equals(info.packageName)
                && info.versionName != null && info.versionName.equals(update.getVersionName());
    }
}
