/*
 * Declares what a read-question screen asks its presenter to do: load questions for a category and
 * atId, then submit answers for a category.
 */
package com.minobex.organ.wordsmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ReadQuestionPresenter extends BaseContract.IPresenter {
    void loadQuestions(int categoryId, String atId);
    void submitQuestions(int categoryId);
}
