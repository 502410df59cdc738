package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  which dialogs the update flow shows. */
public interface UpdateStrategy {
    boolean isShowUpdateDialog(Update update);

    boolean isAutoInstall();

    boolean isShowDownloadDialog();
}
