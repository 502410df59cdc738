/*
 * Loads three kinds of lesson results and a homework, and routes each outcome to a matching method
 * of the LessonResultView contract. Question results and recite-word lists pass through unchanged;
 * their failures go to showSubmitError and showResultError. A loaded homework is stored in the
 * QuestionManager singleton. Its flat classify list is then regrouped by parent id into derived
 * HomeWorkBean entries, and showHomeWork receives the bean, the grouped list and the percent.
 */
package com.minobex.organ.lessonmodule.presenter;

import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.bean.HomeworkClassifyBean;
import com.minobex.organ.commonlib.manager.QuestionManager;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.lessonmodule.bean.LessonResultReciteWordsBean;
import com.minobex.organ.lessonmodule.bean.ResultBean;
import com.minobex.organ.lessonmodule.contract.LessonResultView;
import com.minobex.organ.lessonmodule.model.LessonModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class HomeworkPresenter extends BasePresenter<LessonModel, LessonResultView>
        implements BaseContract.IPresenter {
    public HomeworkPresenter(LessonResultView view) {
        super(view);
    }

    @Override
    public LessonModel getModel() {
        return new LessonModel();
    }

    public void loadQuestionResult(String categoryId, String homeworkId, String questionId){
        m.getResult(categoryId, homeworkId, questionId).subscribe(new HttpResultSubscriber<ResultBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscription(disposable);
            }

            @Override
            public void onSuccess(ResultBean resultDataBeanList) {
                v.showResult(resultDataBeanList);
            }

            @Override
            public void onError(String status, String msg) {
                v.showSubmitError(msg);
            }
        });

    }

    public void loadReciteResult(String categoryId, String homeworkId, int needAnswer){
        m.getReciteWords(categoryId, homeworkId, needAnswer).subscribe(new HttpResultSubscriber<List<LessonResultReciteWordsBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscription(disposable);
            }

            @Override
            public void onSuccess(List<LessonResultReciteWordsBean> dataBeans) {
                v.showReciteWords(dataBeans);
            }

            @Override
            public void onError(String status, String msg) {
                v.showResultError(msg);
            }
        });
    }

    public void loadHomework(String homeworkId){
        m.getHomeWork(homeworkId).subscribe(new HttpResultSubscriber<HomeWorkBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscription(disposable);
            }

            @Override
            public void onSuccess(HomeWorkBean homeWorkBean) {
                // Stays empty when the bean or its classify list is empty, so the view then gets
                // an empty list rather than null.
                List<HomeWorkBean> datas = new ArrayList<>();
                if (!Judge.isEmpty(homeWorkBean) && !Judge.isEmpty(homeWorkBean.getHomeworkClassifyLists())){
                    QuestionManager.getInstance().setHomeWork(homeWorkBean);
                    //此作业样式附加分类的信息

                    ListIterator<HomeworkClassifyBean> iterator = homeWorkBean.getHomeworkClassifyLists().listIterator();
                    // Order matters here: a classify is nested only under an entry already in
                    // datas, so a child listed before its parent becomes a top-level entry.
                    while (iterator.hasNext())
                        attachClassify(homeWorkBean, datas, iterator.next());
                }
                // A null bean reports a percent of 0 instead of calling getPercent.
                v.showHomeWork(homeWorkBean, datas, homeWorkBean == null ? 0 : homeWorkBean.getPercent());
            }

            @Override
            public void onError(String status, String msg) {
                v.showLoadError(msg);
            }
        });
    }

    /**
     * Adds homeworkClassifyBean either as a new top-level entry built by getBean, or into the
     * classify list of each existing entry whose id equals its parentId. Example: if datas holds
     * entries with ids 1 and 4, a classify with parentId 4 is appended to entry 4, while one with
     * parentId 0 or 7 becomes a new entry.
     */
    private void attachClassify(HomeWorkBean homeWorkBean, List<HomeWorkBean> datas, HomeworkClassifyBean homeworkClassifyBean) {
        boolean isIn = false;
        // The first classify always starts a new entry, whatever its parentId.
        if (Judge.isEmpty(datas)) {
            datas.add(homeWorkBean.getBean(homeworkClassifyBean));
        } else {
            for (HomeWorkBean work : datas) {
                // A parentId of 0 or less never matches. The loop does not break, so every entry
                // with the matching id receives the classify.
                if (homeworkClassifyBean.getParentId() > 0 && work.getId() == homeworkClassifyBean.getParentId()){
                    work.getHomeworkClassifyLists().add(homeworkClassifyBean);
                    isIn = true;
                }
            }
            if (!isIn){
                datas.add(homeWorkBean.getBean(homeworkClassifyBean));
            }
        }
    }
}
