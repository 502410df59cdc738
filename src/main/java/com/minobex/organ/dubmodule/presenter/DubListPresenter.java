/*
 * Loads the dub list for a category and homework through DubModel and forwards the outcome to
 * IDubListView. The request's disposable is registered with addSubscription as soon as it is
 * subscribed. Each outcome maps to exactly one view call: the list on success, or onDubListError
 * on any error, with the error code and message dropped.
 */
package com.minobex.organ.dubmodule.presenter;

import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.dubmodule.bean.DubInfoBean;
import com.minobex.organ.dubmodule.contract.IDubListPresenter;
import com.minobex.organ.dubmodule.contract.IDubListView;
import com.minobex.organ.dubmodule.model.DubModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DubListPresenter extends BasePresenter<DubModel, IDubListView> implements IDubListPresenter {

    public DubListPresenter(IDubListView view) {
        super(view);
    }

    @Override
    public DubModel getModel() {
        // Returns a new, stateless DubModel on each call.
        return new DubModel();
    }

    @Override
    public void loadDubList(int categoryId,String homeworkId,int needAnswer) {
        m.getDubList(categoryId,homeworkId,needAnswer).subscribe(new HttpResultSubscriber<List<DubInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<DubInfoBean> dubInfoBeans) {
                v.showDubList(dubInfoBeans);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onDubListError();
            }
        });

    }
}
