/*
 * Fetches one exercise report for a homework and student category and hands it to the view
 * contract. The subscription's disposable is registered with addSubscription. Success goes to
 * showExerciseReport, and any failure only calls hideLoading, so status and msg are not used.
 */
package com.minobex.organ.lessonmodule.presenter;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.lessonmodule.bean.ExerciseReportBean;
import com.minobex.organ.lessonmodule.contract.ExerciseReportView;
import com.minobex.organ.lessonmodule.model.LessonModel;

import io.reactivex.disposables.Disposable;

public final class ExerciseReportPresenter extends BasePresenter<LessonModel, ExerciseReportView>
    implements BaseContract.IPresenter{
    public ExerciseReportPresenter(ExerciseReportView view) {
        super(view);
    }

    @Override
    public LessonModel getModel() {
        return new LessonModel();
    };


    public void loadExerciseReport(String homeworkId,
                                   int stuCategoryId) {
        // Each call subscribes a new subscriber, so repeated calls each register their own
        // disposable and each deliver their own result.
        m.getExerciseReport(homeworkId, stuCategoryId).subscribe(new HttpResultSubscriber<ExerciseReportBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscription(disposable);
            }

            @Override
            public void onSuccess(ExerciseReportBean reportData) {
                v.showExerciseReport(reportData);
            }

            @Override
            public void onError(String status, String msg) {
                v.hideLoading();
            }
        });

    }
}
