package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  checks the apk file before download and before install. */
public abstract class FileChecker {
    protected Update update;
    protected File file;

    /** True when the file is already a complete download of this update. */
    protected abstract boolean onCheckBeforeDownload() throws Exception;

    /** Throws when the downloaded file must not be installed. */
    protected abstract void onCheckBeforeInstall() throws Exception;

    public boolean checkBeforeDownload(Update update, File file) {
        this.update = update;
        this.file = file;
        try {
            return onCheckBeforeDownload();
        } catch (Exception e) {
            return false;
        }
    }

    public void checkBeforeInstall(Update update, File file) throws Exception {
        this.update = update;
        this.file = file;
        onCheckBeforeInstall();
    }
}
