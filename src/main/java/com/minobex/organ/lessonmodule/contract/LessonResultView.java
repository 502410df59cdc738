/*
 * View contract for the result screen, with separate error callbacks for loading the result,
 * loading the homework and submitting. It also receives the result itself, the homework details
 * and the recite-word answers.
 */
package com.minobex.organ.lessonmodule.contract;

import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.lessonmodule.bean.LessonResultReciteWordsBean;
import com.minobex.organ.lessonmodule.bean.ResultBean;

import java.util.List;

public interface LessonResultView extends BaseContract.IView {

    void showResult(ResultBean result);

    void showResultError(String msg);

    /**
     * Delivers the homework together with its list of category homework entries and an int
     * category type, all in one call.
     */
    void showHomeWork(HomeWorkBean homeWork, List<HomeWorkBean> stuCategoryHomeworkList, int categoryType);

    void showLoadError(String msg);

    void showSubmitError(String msg);

    void showReciteWords(List<LessonResultReciteWordsBean> data);
}
