package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  the "new version found" dialog. */
public abstract class CheckNotifier {
    protected Update update;
    protected UpdateBuilder builder;

    public void attach(UpdateBuilder builder, Update update) {
        this.builder = builder;
        this.update = update;
    }

    public abstract Dialog create(Activity activity);

    public final void sendDownloadRequest() {
        builder.download(update);
    }

    /**
     * Only cancel is offered; the library's CheckNotifier also has sendUserIgnore to skip a
     * version.
     */
    public final void sendUserCancel() {
        builder.getConfig().getCheckCallback().onUserCancel();
    }
}
