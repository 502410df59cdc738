/*
 * Drives a word practice screen in two steps. loadWords fetches words with the same fixed request
 * as WordListPresenter and shows the list or an error. uploadWordRecord then sends word results
 * built by the shared ResultServiceHelper and reports onSubmitted or onSubmitError. Both requests
 * register their Disposable through addSubscription.
 */
package com.minobex.organ.wordsmodule.presenter;

import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.wordsmodule.WordsModel;
import com.minobex.organ.wordsmodule.bean.WordBean;
import com.minobex.organ.wordsmodule.contract.WordView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class WordPresenter extends BasePresenter<WordsModel, WordView> implements BaseContract.IPresenter {

    public WordPresenter(WordView view) {
        super(view);
    }

    @Override
    public WordsModel getModel() {
        return new WordsModel();
    }

    public void loadWords(String atId){
        // Same fixed "4" and 1 as WordListPresenter, so for the same atId both screens request the
        // same words.
        m.getWords("4", atId, 1).subscribe(new HttpResultSubscriber<List<WordBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<WordBean> wordBeans) {
                v.showWords(wordBeans);
            }

            @Override
            public void onError(String code, String msg) {
                v.showError(msg);
            }
        });
    }

    /**
     * 上传单词结果
     */
    public void uploadWordRecord(){
        // Uses the word-specific builder and endpoint, buildWordRequestBody with
        // submitWordsAnswer. ReadQuestionPresenterImpl uses buildRequestBody with submitAnswer
        // instead. The body is built at call time from the helper's current state.
        m.submitWordsAnswer(ResultServiceHelper.getInstance().buildWordRequestBody()).subscribe(new HttpResultSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String s) {
                // The server's response string is not passed on to the view.
                v.onSubmitted();
            }

            @Override
            public void onError(String code, String msg) {
                // Only the message is forwarded; the error code is dropped.
                v.onSubmitError(msg);
            }
        });

    }

}
