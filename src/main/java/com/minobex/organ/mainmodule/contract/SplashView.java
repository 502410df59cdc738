/*
 * Receives the splash page list or a bare error signal; SplashPresenterImpl passes the list
 * unchanged and drops the server's error message.
 */
package com.minobex.organ.mainmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.mainmodule.bean.SplashBean;

import java.util.List;

public interface SplashView extends BaseContract.IView {
    /**
     * 显示网络请求来的开机广告内容
     *
     * @param splashList 启动页列表
     */
    void showSplash(List<SplashBean> splashList);

    /**
     * 展示加载错误
     */
    void showSplashError();
}
