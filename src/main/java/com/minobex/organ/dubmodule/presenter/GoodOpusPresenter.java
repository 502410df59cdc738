/*
 * Fetches the good opus for a question and student id through DubModel and hands it to
 * IGoodOpusView. The request's disposable is added with addSubscription on subscribe. On success
 * the bean passes straight to showGoodOpus. Any error becomes onGoodOpusError, without its code or
 * message.
 */
package com.minobex.organ.dubmodule.presenter;

import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.dubmodule.bean.DubGoodOpusBean;
import com.minobex.organ.dubmodule.contract.IGoodOpusPresenter;
import com.minobex.organ.dubmodule.contract.IGoodOpusView;
import com.minobex.organ.dubmodule.model.DubModel;

import io.reactivex.disposables.Disposable;

public class GoodOpusPresenter extends BasePresenter<DubModel, IGoodOpusView> implements IGoodOpusPresenter {

    public GoodOpusPresenter(IGoodOpusView view) {
        super(view);
    }

    @Override
    public DubModel getModel() {
        return new DubModel();
    }

    @Override
    public void loadGoodOpus(String questionId, int goodStuId) {
        // goodStuId goes to the endpoint unchanged, together with the question id.
        m.getGoodOpus(questionId,goodStuId).subscribe(new HttpResultSubscriber<DubGoodOpusBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(DubGoodOpusBean dubGoodOpusBean) {
                v.showGoodOpus(dubGoodOpusBean);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onGoodOpusError();
            }
        });
    }
}
