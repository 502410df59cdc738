package org.lzh.framework.updatepluginlib.base;

import java.io.File;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  progress of the apk download. */
public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadComplete(File file);

    void onDownloadProgress(long current, long total);

    void onDownloadError(Throwable t);
}
