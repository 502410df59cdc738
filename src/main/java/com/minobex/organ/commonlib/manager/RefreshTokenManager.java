/*
 * Singleton wrapper around one RefreshTokenPresenter, built with a null argument, that logs each
 * request before passing it on. refreshToken asks the presenter to refresh the token and userTime
 * asks it to record usage time. The pos string only labels the log line.
 */
package com.minobex.organ.commonlib.manager;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.mvp.RefreshTokenPresenter;

/**
 * 刷新管理器
 */

public class RefreshTokenManager {

    private RefreshTokenPresenter presenter;

    private static volatile RefreshTokenManager instance;

    private RefreshTokenManager() {
        presenter = new RefreshTokenPresenter(null);
    }

    public static RefreshTokenManager getInstance() {
        if (instance == null) {
            synchronized (RefreshTokenManager.class) {
                if (instance == null) {
                    instance = new RefreshTokenManager();
                }
            }
        }
        return instance;
    }

    public void refreshToken(String pos) {
        LogUtil.log("刷新token：" + pos);
        presenter.refreshToken();
    }

    public void userTime() {
        LogUtil.log("记录使用时间");
        this.presenter.useTime();
    }

}
