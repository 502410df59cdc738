/*
 * Loads splash pages for SplashView through the shared HomeModel's fetchSplash, reporting success
 * with the list and failure with a bare error signal.
 */
package com.minobex.organ.mainmodule.presenter;

import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.mainmodule.bean.SplashBean;
import com.minobex.organ.mainmodule.contract.SplashPresenter;
import com.minobex.organ.mainmodule.contract.SplashView;
import com.minobex.organ.mainmodule.model.HomeModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Reuses HomeModel rather than a splash-specific model, since fetchSplash lives there.
 */
public class SplashPresenterImpl extends BasePresenter<HomeModel, SplashView> implements SplashPresenter {
    public SplashPresenterImpl(SplashView view) {
        super(view);
    }

    @Override
    public HomeModel getModel() {
        return new HomeModel();
    }

    @Override
    public void loadSplash() {
        m.fetchSplash()
                .subscribe(new HttpResultSubscriber<List<SplashBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onSuccess(List<SplashBean> splashList) {
                        // The list is forwarded as received; unlike the other presenters, no
                        // empty-list substitution happens here.
                        v.showSplash(splashList);
                    }

                    @Override
                    public void onError(String status, String msg) {
                        // The status and message are dropped because showSplashError takes no
                        // arguments.
                        v.showSplashError();
                    }
                });
    }
}
