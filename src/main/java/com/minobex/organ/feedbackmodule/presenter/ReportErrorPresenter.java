/*
 * Sends an error report for a question with its chosen option items and relays the outcome to a
 * view; the model built in getModel performs the request, and the subscriber callbacks turn its
 * result into showSuccess or showError.
 */
package com.minobex.organ.feedbackmodule.presenter;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.feedbackmodule.ReportErrorModel;
import com.minobex.organ.feedbackmodule.contract.ReportErrorView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ReportErrorPresenter extends BasePresenter<ReportErrorModel, ReportErrorView> implements BaseContract.IPresenter {
    public ReportErrorPresenter(ReportErrorView view) {
        super(view);
    }

    @Override
    public ReportErrorModel getModel() {
        // Each call builds a new model instance; nothing is cached here.
        return new ReportErrorModel();
    }


    /**
     * Submits the report. The subscription is registered with addSubscription so it is tied to the
     * presenter. Success and error messages go straight to the view.
     */
    public void submitReport(String questionId, List<String> optionItem) {

        m.reportError(questionId, optionItem).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String value) {
                // The returned string is not inspected, so any success response counts.
                v.showSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                // The error code is dropped; the view receives only the message text.
                v.showError(msg);
            }
        });
    }
}
