package com.minobex.organ.dubmodule.listener;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

/**
 * Adapter for download events: onStart and onProgress default to no-ops, so subclasses only have
 * to implement onTaskEnd.
 */
public abstract class DownloadProgressListener {

    /**
     * Notify the downloading has started.
     */
    public void onStart() {
    }

    /**
     * Notify the new downloading information is updated.
     *
     * @param task          the downloading task.
     * @param currentOffset the downloaded offset.
     * @param totalLength   the total length need to download.
     */
    public void onProgress(DownloadTask task, long currentOffset,
                                long totalLength) {
    }

    /**
     * Notify the downloading has ended.
     *
     * @param e the result state during the downloading.
     */
    public abstract void onTaskEnd(EndCause e);
}
