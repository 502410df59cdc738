/*
 * Singleton whose clear empties the internal and the external cache directories through
 * FileUtils.deleteDir. It needs AppContext initialised first.
 */
package com.minobex.aicenter.xframe.cache;

import android.content.Context;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.FileUtils;

/**
 * The app's cache directories (internal and external).
 */
public class AppCache {
    private static final AppCache INSTANCE = new AppCache();

    public static AppCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        Context context = AppContext.getContext();
        FileUtils.deleteDir(context.getCacheDir().getAbsolutePath());
        FileUtils.deleteDir(FileUtils.getCacheDirPath(context));
    }
}
