/*
 * Asks ClassModel for a class's units and passes the resulting ClassDetailBean, or the server's
 * error message, to ClassDetailView. The request's Disposable is handed to addSubscription as soon
 * as the subscription starts, before any result arrives.
 */
package com.minobex.organ.classmodule.presenter;

import com.minobex.organ.classmodule.bean.ClassDetailBean;
import com.minobex.organ.classmodule.contract.ClassDetailView;
import com.minobex.organ.classmodule.contract.ClassSearchPresenter;
import com.minobex.organ.classmodule.model.ClassModel;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;

import io.reactivex.disposables.Disposable;

/**
 * Loads a class with its units and their homework.
 */
public class ClassDetailPresenter extends BasePresenter<ClassModel, ClassDetailView> implements ClassSearchPresenter {

    public ClassDetailPresenter(ClassDetailView view) {
        super(view);
    }

    @Override
    public ClassModel getModel() {
        return new ClassModel();
    }

    /**
     * Called with the class id (the contract names it a code).
     */
    @Override
    public void searchClass(String classId) {
        m.fetchUnits(classId).subscribe(new HttpResultSubscriber<ClassDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(ClassDetailBean classDetailBean) {
                // The whole bean, units and homework together, goes to the view unchanged.
                v.showClassDetail(classDetailBean);
            }

            @Override
            public void onError(String status, String msg) {
                // Only the message reaches the view; the status code is dropped.
                v.showError(msg);
            }
        });
    }
}
