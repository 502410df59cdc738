/*
 * Connects a ReadQuestionView to WordsModel for read questions. loadQuestions fetches the
 * questions for a category and atId, then passes the list to showQuestions or the error message to
 * showError. submitQuestions uploads a request body built by the shared ResultServiceHelper and
 * reports onSubmitted or onSubmitError. Each request registers its Disposable through
 * addSubscription as soon as it subscribes.
 */
package com.minobex.organ.wordsmodule.presenter;

import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.wordsmodule.WordsModel;
import com.minobex.organ.wordsmodule.bean.ReadQuestionBean;
import com.minobex.organ.wordsmodule.contract.ReadQuestionPresenter;
import com.minobex.organ.wordsmodule.contract.ReadQuestionView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ReadQuestionPresenterImpl extends BasePresenter<WordsModel, ReadQuestionView> implements ReadQuestionPresenter {

    public ReadQuestionPresenterImpl(ReadQuestionView view) {
        super(view);
    }

    @Override
    public WordsModel getModel() {
        // Builds a new WordsModel on every call; nothing is cached here.
        return new WordsModel();
    }

    @Override
    public void loadQuestions(int categoryId, String atId) {
        m.getReadQuestions(categoryId, atId).subscribe(new HttpResultSubscriber<List<ReadQuestionBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registers the request's Disposable with BasePresenter's subscription tracking as
                // soon as the request starts.
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<ReadQuestionBean> questionBeans) {
                v.showQuestions(questionBeans);
            }

            @Override
            public void onError(String code, String msg) {
                // Only the message reaches the view; the error code is not passed on.
                v.showError(msg);
            }
        });
    }

    @Override
    public void submitQuestions(int categoryId) {
        // The upload body is built by the ResultServiceHelper singleton at the moment of the call,
        // using whatever state it holds then.
        m.submitAnswer(ResultServiceHelper.getInstance().buildRequestBody()).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String s) {
                // The response string is not passed on; the view only learns that the upload
                // succeeded.
                v.onSubmitted();
            }

            @Override
            public void onError(String code, String msg) {
                v.onSubmitError(msg);
            }
        });
    }
}
