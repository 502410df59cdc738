package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.model.Update;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  gives a download callback, e.g. a progress notification. */
public abstract class DownloadNotifier {
    public abstract DownloadCallback create(Update update, Activity activity);
}
