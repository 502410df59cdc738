/*
 * Wraps DubService endpoints as RxJava observables for the dub presenters. Each method looks up
 * the service through ApiManager.get().getService(DubService.class) on every call and composes the
 * request with SchedulerUtils.IOToMain(), so callers only need to subscribe. No state is held
 * between calls. Results arrive wrapped in HttpResult, which the presenters unpack with
 * HttpResultSubscriber into an onSuccess value or an onError code and message.
 */
package com.minobex.organ.dubmodule.model;

import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.dubmodule.DubService;
import com.minobex.organ.dubmodule.bean.DubGoodOpusBean;
import com.minobex.organ.dubmodule.bean.DubInfoBean;
import com.minobex.organ.dubmodule.bean.DubMergeResultBean;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;
import com.minobex.organ.dubmodule.bean.DubVideoVerifyBean;
import com.minobex.organ.dubmodule.bean.ShareStatusBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

public class DubModel extends BaseModel {

    public Observable<HttpResult<List<DubInfoBean>>> getDubList(int categoryId,String homeworkId,int needAnswer) {
        return ApiManager.get().getService(DubService.class)
                .getQuestionList(categoryId,homeworkId,needAnswer)
                .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<DubGoodOpusBean>> getGoodOpus(String questionId, int goodStuId) {
        return ApiManager.get().getService(DubService.class)
                .getGoodOpus(questionId,goodStuId)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * getShareText 分享文案获取
     */
    public Observable<HttpResult<String>> getShareText(RequestBody body) {
        // The share text comes from posting the body to the submitAnswer endpoint.
        // DubSubmitPresenter.submitDub and SharePresenter.loadShareText both pass
        // ResultServiceHelper's built request body here, so this one call serves both as the
        // answer submission and as the share text fetch.
        return ApiManager.get().getService(DubService.class)
                .submitAnswer(body)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 视频合成
     */
    public Observable<HttpResult<DubMergeResultBean>> mergeDub(RequestBody body) {
        // Returns a DubMergeResultBean whose status string DubSubmitPresenter.mergeDub sorts into
        // success, fail, or pending for anything else.
        return ApiManager.get().getService(DubService.class)
                .mergeDub(body)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取分享结果信息
     */
    public Observable<HttpResult<DubSharePageBean>> getSharePage(String questionId) {
        return ApiManager.get().getService(DubService.class)
                .getDubSharePage(questionId)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取分享验证结果
     */
    public Observable<HttpResult<DubVideoVerifyBean>> getVerifyVideo(String questionsId) {
        return ApiManager.get().getService(DubService.class)
                .getShareVerify(questionsId)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取分享链接
     */
    public Observable<HttpResult<String>> getShareLink(String homeWorkId, String questionsId) {
        // Resolves to the share link string that ShareVerifyPresenter.loadShareLink hands to the
        // view unchanged.
        return ApiManager.get().getService(DubService.class)
                .shareDub(homeWorkId, questionsId)
                .compose(SchedulerUtils.IOToMain());
    }

    /**
     * Share status for a homework and question pair; only its boolean status flag reaches the
     * view.
     */
    public Observable<HttpResult<ShareStatusBean>> getShareStatus(String homeWorkId, String questionsId) {
        return ApiManager.get().getService(DubService.class)
                .getShareStatus(homeWorkId,questionsId)
                .compose(SchedulerUtils.IOToMain());
    }

}
