/*
 * Loads words for a word-list screen. loadWords requests words from WordsModel with fixed
 * arguments and the given atId. It then hands the list to showWords, or the error message to
 * showError. The Disposable is registered through addSubscription when the request subscribes.
 */
package com.minobex.organ.wordsmodule.presenter;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.wordsmodule.WordsModel;
import com.minobex.organ.wordsmodule.bean.WordBean;
import com.minobex.organ.wordsmodule.contract.WordListView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class WordListPresenter extends BasePresenter<WordsModel, WordListView> implements BaseContract.IPresenter {

    public WordListPresenter(WordListView view) {
        super(view);
    }

    @Override
    public WordsModel getModel() {
        return new WordsModel();
    }

    public void loadWords(String atId){
        // The "4" and 1 are the same on every call, so only atId changes which words come back.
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
                // The error code is dropped; the view gets only the message.
                v.showError(msg);
            }
        });
    }

}
