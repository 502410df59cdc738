/*
 * Callbacks for a word practice screen: shown words or a load error, then success or an error
 * message for the result upload.
 */
package com.minobex.organ.wordsmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.wordsmodule.bean.WordBean;

import java.util.List;

public interface WordView extends BaseContract.IView {

    void showWords(List<WordBean> words);
    void showError(String msg);
    void onSubmitted();
    void onSubmitError(String msg);

}
