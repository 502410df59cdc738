/*
 * Presenter contract that loads the good opus for a question and student.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface IGoodOpusPresenter extends BaseContract.IPresenter {

    void loadGoodOpus(String questionId, int goodStuId);

}
