/*
 * Loads the share text and the share page for the share screen. Each is an independent request
 * through DubModel, with its disposable registered through addSubscription. The share text comes
 * from posting ResultServiceHelper's current request body, the same call that
 * DubSubmitPresenter.submitDub makes, so its content depends on that helper's state at call time.
 * Each request reports to its own pair of ISharePageView success and error callbacks.
 */
package com.minobex.organ.dubmodule.presenter;

import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;
import com.minobex.organ.dubmodule.contract.ISharePageView;
import com.minobex.organ.dubmodule.contract.ISharePresenter;
import com.minobex.organ.dubmodule.model.DubModel;

import io.reactivex.disposables.Disposable;

public class SharePresenter extends BasePresenter<DubModel, ISharePageView> implements ISharePresenter {

    public SharePresenter(ISharePageView view) {
        super(view);
    }

    @Override
    public DubModel getModel() {
        return new DubModel();
    }


    @Override
    public void loadShareText() {
        // Here the returned string is shown to the user, whereas submitDub discards it and only
        // reports success.
        m.getShareText(ResultServiceHelper.getInstance().buildRequestBody()).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String result) {
                v.showShareText(result);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onShareTextError();
            }
        });
    }

    @Override
    public void loadSharePage(String questionId) {
        // The argument is sent to getSharePage as the question id.
        m.getSharePage(questionId).subscribe(new HttpResultSubscriber<DubSharePageBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(DubSharePageBean dubSharePageBean) {
                v.showSharePage(dubSharePageBean);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onSharePageError();
            }
        });
    }
}
