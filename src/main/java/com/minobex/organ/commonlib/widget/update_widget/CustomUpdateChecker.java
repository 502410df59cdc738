/*
 * Decides whether to offer an APK update by comparing the installed version name with the version
 * name of the remote update.
 */
package com.minobex.organ.commonlib.widget.update_widget;

import com.minobex.organ.commonlib.utils.XDeviceUtil;

import org.lzh.framework.updatepluginlib.base.UpdateChecker;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Apk更新检查
 */
public class CustomUpdateChecker extends UpdateChecker {

    @Override
    public boolean check(Update update) throws Exception {

        String curVersionName = XDeviceUtil.getPackageVersionName();
        String remoteVersionName = update.getVersionName();

        // -1： 当前版本低于远程版本
        int compareResult = XDeviceUtil.compareVersion(curVersionName, remoteVersionName);

        // Only an exact -1 offers the update; any other comparison result returns false, and any
        // exception from the lookups reaches the caller.
        return compareResult == -1;
    }
}
