/*
 * Loads reading data for a category, homework and needAnswer flag, and passes the list to
 * showReadData or the error message to showError. submitRead sends a result request and reports
 * the outcome through onSaveResult. Both requests register their disposable through
 * addSubscription before any result is delivered.
 */
package com.minobex.organ.lessonmodule.presenter;

import android.util.Log;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;
import com.minobex.organ.lessonmodule.contract.LessonReadView;
import com.minobex.organ.lessonmodule.model.LessonModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LessonReadPresenter extends BasePresenter<LessonModel, LessonReadView>
     implements BaseContract.IPresenter {

    public LessonReadPresenter(LessonReadView view) {
        super(view);
    }

    @Override
    public LessonModel getModel() {
        return new LessonModel();
    }

    public void loadLessonRead(int categoryId, String homeworkId, int needAnswer){
        m.getReadData(categoryId, homeworkId, needAnswer).subscribe(new HttpResultSubscriber<List<LessonReadDataBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscription(disposable);
            }

            @Override
            public void onSuccess(List<LessonReadDataBean> lessonReadDataBeans) {
                v.showReadData(lessonReadDataBeans);
            }

            @Override
            public void onError(String status, String msg) {
                v.showError(msg);
            }
        });
    }

    public void submitRead(){
        // getResultServiceInfo takes no arguments, so nothing about the current lesson is passed
        // from this presenter.
        m.getResultServiceInfo().subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscription(disposable);
            }

            @Override
            public void onSuccess(String result) {
                // The returned string is ignored, and success is reported with an empty message.
                v.onSaveResult(true, "");

            }

            @Override
            public void onError(String status, String msg) {
                Log.d("LessonReadAndRecitePres", "onError: ");
                // Failure reports false together with the message given to the subscriber.
                v.onSaveResult(false, msg);
            }
        });
    }
}
