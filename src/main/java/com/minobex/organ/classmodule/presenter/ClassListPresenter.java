/*
 * Runs two independent requests through ClassModel: loadClassList looks classes up by a code and
 * shows the list, and submitRealName joins a class by its numeric id. Both register their
 * Disposable with addSubscription. A failed search reports through showError, while a failed join
 * goes through showMessage.
 */
package com.minobex.organ.classmodule.presenter;

import com.minobex.organ.classmodule.bean.ClassBean;
import com.minobex.organ.classmodule.contract.ClassListView;
import com.minobex.organ.classmodule.model.ClassModel;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Searches classes by invite code and joins one under the student's real name.
 */
public class ClassListPresenter extends BasePresenter<ClassModel, ClassListView> implements BaseContract.IPresenter {

    public ClassListPresenter(ClassListView view) {
        super(view);
    }

    @Override
    public ClassModel getModel() {
        return new ClassModel();
    }

    public void loadClassList(String code) {
        m.fetchClasses(code).subscribe(new HttpResultSubscriber<List<ClassBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<ClassBean> classList) {
                // The list is handed over as received, with no filtering or sorting here.
                v.showClassList(classList);
            }

            @Override
            public void onError(String status, String msg) {
                v.showError(msg);
            }
        });
    }

    /**
     * A join that succeeded is answered with hideLoading, a refused one with showMessage.
     */
    public void submitRealName(int classId, String realName) {
        // The class id is an int here, while ClassDetailPresenter takes its class id as a String.
        m.joinClass(classId, realName).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String s) {
                // The server's string reply is ignored; success shows only as the loading state
                // being hidden.
                v.hideLoading();
            }

            @Override
            public void onError(String status, String msg) {
                // As with the search, the status code is dropped and only the message is shown.
                v.showMessage(msg);
            }
        });
    }
}
