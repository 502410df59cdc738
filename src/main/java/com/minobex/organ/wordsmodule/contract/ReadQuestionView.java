/*
 * The view receives showQuestions or showError after a load, and onSubmitted or onSubmitError
 * after a submit, with errors carrying only the message text.
 */
package com.minobex.organ.wordsmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.wordsmodule.bean.ReadQuestionBean;

import java.util.List;

/**
 * Callbacks for loading questions and for submitting answers.
 */
public interface ReadQuestionView extends BaseContract.IView {
    void showQuestions(List<ReadQuestionBean> questions);
    void showError(String msg);
    /**
     * Takes no arguments, because ReadQuestionPresenterImpl ignores the submit response body and
     * only reports success.
     */
    void onSubmitted();
    void onSubmitError(String msg);
}
