/*
 * Model wrapping WordsApi calls. Each method fetches the service from ApiManager on every call and
 * applies SchedulerUtils.IOToMain to the Observable. Nothing is cached: each method returns a new
 * Observable, and the request runs only when something subscribes to it. Reading and words calls
 * differ only in bean type and in which side sets needAnswer.
 */
package com.minobex.organ.wordsmodule;

import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.wordsmodule.bean.ReadQuestionBean;
import com.minobex.organ.wordsmodule.bean.WordBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

public class WordsModel extends BaseModel {

    public Observable<HttpResult<List<ReadQuestionBean>>> getReadQuestions(int categoryId,String homeworkId) {
        // needAnswer is fixed to 1 here, whereas getWords lets the caller choose it.
        return ApiManager.get().getService(WordsApi.class)
                .queryReadQuestions(categoryId,homeworkId,1)
                .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<String>> submitAnswer(RequestBody body) {
        // Goes through submitReadAnswer; submitWordsAnswer below posts to the same endpoint.
        return ApiManager.get().getService(WordsApi.class)
                .submitReadAnswer(body)
                .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<List<WordBean>>> getWords(String categoryId,String homeworkId,int needAnswer) {
        return ApiManager.get().getService(WordsApi.class)
                .queryWords(categoryId,homeworkId,needAnswer)
                .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<String>> submitWordsAnswer(RequestBody body) {
        return ApiManager.get().getService(WordsApi.class)
                .submitWordsAnswer(body)
                .compose(SchedulerUtils.IOToMain());
    }

}
