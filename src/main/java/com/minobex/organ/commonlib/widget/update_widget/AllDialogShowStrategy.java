/*
 * Update strategy for the update plugin. It shows the update dialog whatever the Update holds,
 * shows the download progress dialog, and never installs on its own.
 */
package com.minobex.organ.commonlib.widget.update_widget;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * 弹窗显示策略: shows the check dialog and the download progress, and asks before installing.
 */
public class AllDialogShowStrategy implements UpdateStrategy {
    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        return false;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }
}
