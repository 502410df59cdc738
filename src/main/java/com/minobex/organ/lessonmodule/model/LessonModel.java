/*
 * Builds the lesson module's network requests as RxJava Observables. Each method gets the
 * HomeworkApi service from ApiManager, calls one endpoint and composes SchedulerUtils.IOToMain
 * onto the resulting Observable. Callers subscribe to the returned Observable and read the payload
 * from its HttpResult. The answer submission takes its body from the shared ResultServiceHelper
 * instance, while the exercise report call turns a two-key map into a body through RetrofitHelper.
 */
package com.minobex.organ.lessonmodule.model;

import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.net.helpers.RetrofitHelper;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.lessonmodule.HomeworkApi;
import com.minobex.organ.lessonmodule.bean.ExerciseReportBean;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;
import com.minobex.organ.lessonmodule.bean.LessonResultReciteWordsBean;
import com.minobex.organ.lessonmodule.bean.ResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonModel extends BaseModel {

    /**
     * 获取课文数据
     */
    public Observable<HttpResult<List<LessonReadDataBean>>> getReadData(int categoryId, String homeworkId, int needAnswer) {
        // categoryId arrives here as an int and needAnswer is passed through unchanged, whereas
        // getResult and getReciteWords take categoryId as a String.
        return ApiManager.get().getService(HomeworkApi.class).getQuestionList(categoryId, homeworkId, needAnswer).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取练习结果
     */
    public Observable<HttpResult<ResultBean>> getResult(String categoryId, String homeworkId, String questionId) {
        return ApiManager.get().getService(HomeworkApi.class).getQuestionAnswer(categoryId, homeworkId, questionId).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取背单词练习结果
     */
    public Observable<HttpResult<List<LessonResultReciteWordsBean>>> getReciteWords(String categoryId, String homeworkId, int needAnswer) {
        return ApiManager.get().getService(HomeworkApi.class).getReciteWordAnswers(categoryId, homeworkId, needAnswer).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 提交评测结果
     */
    public Observable<HttpResult<String>> getResultServiceInfo() {
        // The body is built at call time, so it holds whatever ResultServiceHelper contains at
        // that moment. The request is sent through submitAnswer.
        RequestBody body = ResultServiceHelper.getInstance().buildRequestBody();
        return ApiManager.get().getService(HomeworkApi.class).submitAnswer(body).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取作业详情
     */
    public Observable<HttpResult<HomeWorkBean>> getHomeWork(String homeworkId) {
        return ApiManager.get().getService(HomeworkApi.class).getHomeworkDetail(homeworkId).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取学生课堂练习结果
     */
    public Observable<HttpResult<ExerciseReportBean>> getExerciseReport(String homeworkId, int stuCategoryId) {
        // The initial capacity of 2 matches the two keys. For example, homeworkId "1325" goes in
        // as a String and stuCategoryId 56 as a boxed Integer before RetrofitHelper turns the map
        // into the body.
        Map<String, Object> params = new HashMap<>(2);
        params.put("homeworkId", homeworkId);
        params.put("stuCategoryId", stuCategoryId);
        RequestBody body = RetrofitHelper.getRequestBody(params);
        // Posts the body through submitExerciseResult and parses the response as an
        // ExerciseReportBean.
        return ApiManager.get().getService(HomeworkApi.class).submitExerciseResult(body).compose(SchedulerUtils.IOToMain());
    }

}
