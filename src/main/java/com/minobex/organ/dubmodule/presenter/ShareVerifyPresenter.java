/*
 * Backs the share verification screen with four independent requests through DubModel: verify a
 * question's video, fetch its share link, read the share status and load the share page details.
 * No state is kept between the requests, so the calling view decides their order. Each one
 * registers its disposable with addSubscription and forwards its success value to the matching
 * IShareVerifyView method. Three of the four also have a dedicated error callback.
 */
package com.minobex.organ.dubmodule.presenter;

import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;
import com.minobex.organ.dubmodule.bean.DubVideoVerifyBean;
import com.minobex.organ.dubmodule.bean.ShareStatusBean;
import com.minobex.organ.dubmodule.contract.IShareVerifyPresenter;
import com.minobex.organ.dubmodule.contract.IShareVerifyView;
import com.minobex.organ.dubmodule.model.DubModel;

import io.reactivex.disposables.Disposable;

public class ShareVerifyPresenter extends BasePresenter<DubModel, IShareVerifyView> implements IShareVerifyPresenter {

    public ShareVerifyPresenter(IShareVerifyView view) {
        super(view);
    }

    @Override
    public DubModel getModel() {
        return new DubModel();
    }

    @Override
    public void loadShareLink(String homeworkId, String questionId) {
        // The link and status requests both key on the same homework and question pair.
        m.getShareLink(homeworkId,questionId).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String s) {
                v.showShareLink(s);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onShareLinkError();
            }
        });
    }

    @Override
    public void loadShareStatus(String homeworkId, String questionId) {
        m.getShareStatus(homeworkId,questionId).subscribe(new HttpResultSubscriber<ShareStatusBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(ShareStatusBean bean) {
                // Only a bean that Judge.isEmpty accepts as non-empty reaches the view, and only
                // its boolean status flag is passed on.
                if (!Judge.isEmpty(bean)){
                    v.showShareStatus(bean.isStatus());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });
    }

    @Override
    public void loadShareDetail(String questionId) {
        // Uses the same share page endpoint as SharePresenter.loadSharePage, but reports to
        // showSharePageDetail and onSharePageError on this view.
        m.getSharePage(questionId).subscribe(new HttpResultSubscriber<DubSharePageBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(DubSharePageBean bean) {
                v.showSharePageDetail(bean);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onSharePageError();
            }
        });
    }

    @Override
    public void verifyVideo(String questionId) {
        // The verify bean is forwarded whole; deciding whether the video qualifies is left to the
        // view.
        m.getVerifyVideo(questionId).subscribe(new HttpResultSubscriber<DubVideoVerifyBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(DubVideoVerifyBean dubVideoVerifyBean) {
                v.showVerifyResult(dubVideoVerifyBean);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onVerifyError();
            }
        });
    }
}
