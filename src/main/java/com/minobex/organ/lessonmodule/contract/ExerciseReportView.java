/*
 * View callbacks for the exercise report screen: it receives the report bean to display and can be
 * told to hide its loading state.
 */
package com.minobex.organ.lessonmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.lessonmodule.bean.ExerciseReportBean;

public interface ExerciseReportView extends BaseContract.IView {

    /**
     * 展示练习结果
     */
    void showExerciseReport(ExerciseReportBean exerciseReport);

    void hideLoading();
}
