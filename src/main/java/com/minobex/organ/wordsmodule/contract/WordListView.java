/*
 * Callbacks a word-list screen implements: it receives the loaded WordBean list, or an error
 * message when loading fails.
 */
package com.minobex.organ.wordsmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.wordsmodule.bean.WordBean;

import java.util.List;

public interface WordListView  extends BaseContract.IView{

    void showWords(List<WordBean> words);
    void showError(String msg);
}
