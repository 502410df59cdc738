package com.minobex.organ.commonlib.widget.update_widget;

import com.minobex.organ.commonlib.utils.XDeviceUtil;

import i.a.a.a.c.l;
import i.a.a.a.f.b_2;

/**
 * Apk更新检查
 */
public class CustomUpdateChecker extends l {

    @Override
    public boolean check(b_2 update) throws Exception {

        String curVersionName = XDeviceUtil.getPackageVersionName();
        String remoteVersionName = update.e();

        // -1： 当前版本低于远程版本
        int compareResult = XDeviceUtil.compareVersion(curVersionName, remoteVersionName);

        // Only a strictly newer remote version counts as an update; equal versions do not.
        return compareResult == -1;
    }
}
