/*
 * Application base that stores itself in a static and calls AppContext.init in onCreate, so
 * subclasses that call super.onCreate first can use AppContext.
 */
package com.minobex.aicenter.xframe.base;

import android.app.Application;

import com.minobex.aicenter.xframe.AppContext;

/**
 * Framework application: keeps the instance and sets AppContext before the app's own set-up runs.
 */
public class XApplication extends Application {
    private static XApplication instance;

    public static XApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
    }
}
