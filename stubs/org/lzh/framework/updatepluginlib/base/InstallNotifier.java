package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  the "download finished, install" dialog. */
public abstract class InstallNotifier {
    protected Update update;
    protected File file;
    protected UpdateBuilder builder;

    public void attach(UpdateBuilder builder, Update update, File file) {
        this.builder = builder;
        this.update = update;
        this.file = file;
    }

    public abstract Dialog create(Activity activity);

    /** Hands the apk to the system installer. */
    public final void sendToInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UpdateBuilder.topActivity().startActivity(intent);
    }
}
