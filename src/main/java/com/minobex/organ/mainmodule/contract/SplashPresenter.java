/*
 * Presenter for the splash screen; loadSplash fetches pages reported to SplashView.
 */
package com.minobex.organ.mainmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface SplashPresenter extends BaseContract.IPresenter {
    /**
     * 获取启动页列表
     */
    void loadSplash();
}
