/*
 * Drives the submit flow for a recorded dub answer. uploadDub parses the scoring JSON and uploads
 * the last recording as two one-item sources, then zips them into a DubZipBean for the view.
 * submitDub posts ResultServiceHelper's current request body. mergeDub requests merging and maps
 * the returned status to one of three view callbacks. Every subscription is registered through
 * addSubscription.
 */
package com.minobex.organ.dubmodule.presenter;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.manager.record.RecordManager;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.oss.OssVodManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.dubmodule.bean.DubInfoBean;
import com.minobex.organ.dubmodule.bean.DubMergeResultBean;
import com.minobex.organ.dubmodule.bean.DubScoreResultBean;
import com.minobex.organ.dubmodule.bean.DubUploadBean;
import com.minobex.organ.dubmodule.bean.DubZipBean;
import com.minobex.organ.dubmodule.contract.IDubSubmitPresenter;
import com.minobex.organ.dubmodule.contract.IDubSubmitView;
import com.minobex.organ.dubmodule.model.DubModel;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class DubSubmitPresenter extends BasePresenter<DubModel, IDubSubmitView> implements IDubSubmitPresenter {

    public DubSubmitPresenter(IDubSubmitView view) {
        super(view);
    }

    @Override
    public DubModel getModel() {
        return new DubModel();
    }

    @Override
    public void uploadDub(String json, DubInfoBean dubInfoBean, int pos) {
        // Both sources are built with Observable.create, so neither does any work until the zip
        // below is subscribed.
        Observable<DubScoreResultBean> dubScoreResultBeanObservable = parseScore(json);
        Observable<DubUploadBean> dubUploadBeanObservable = uploadAudio(dubInfoBean, pos);
        // zip pairs the first item from each source, so the view gets one DubZipBean only after
        // parsing and upload have both emitted. subscribeOn(io) runs the parsing and the upload
        // setup off the main thread, and observeOn brings the result back to the main thread for
        // the view.
        Observable<DubZipBean> observable = Observable.zip(dubScoreResultBeanObservable, dubUploadBeanObservable, new BiFunction<DubScoreResultBean, DubUploadBean, DubZipBean>() {
            @Override
            public DubZipBean apply(DubScoreResultBean scoreResultBean, DubUploadBean uploadBean) throws Exception {
                DubZipBean zipBean = new DubZipBean();
                zipBean.setScoreResultBean(scoreResultBean);
                zipBean.setUploadBean(uploadBean);
                return zipBean;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

        // A failure shows up either as an empty field or as an error from a source; both are
        // reported to the view.
        Disposable disposable = observable.subscribe(dubZipBean -> {
            // The upload URL is set only in the callback's onSuccess. After onFail the bean
            // arrives here with no URL set, and this check sends it to onScoreEmpty when
            // Judge.isEmpty treats that unset URL as empty.
            if (Judge.isEmpty(dubZipBean.getScoreResultBean().getResult())|| Judge.isEmpty(dubZipBean.getUploadBean().getUrl())){
                v.onScoreEmpty();
                return;
            }
            // pos and the original scoring JSON go back unchanged alongside the zipped beans.
            v.showUploadResult(pos, dubZipBean,json);
        }, throwable -> {
            // An error from either source, such as an out-of-range pos, is logged and shown as an
            // empty score; zip also disposes the other source.
            LogUtil.debug("uploadDub error "+throwable.getMessage());
            v.onScoreEmpty();
        });

        addSubscription(disposable);
    }


    @Override
    public void submitDub(int pos) {
        // The body is built entirely from the ResultServiceHelper singleton, so whatever it holds
        // at call time is what gets submitted; pos is only echoed back to the view on success.
        LogUtil.info("OssVodManager submit"+ResultServiceHelper.getInstance().getVideoId());
        m.getShareText(ResultServiceHelper.getInstance().buildRequestBody()).subscribe(new HttpResultSubscriber<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(String result) {
                v.onSubmitSuccess(pos);
            }

            @Override
            public void onError(String code, String errorMsg) {
                v.onSubmitError();
            }
        });
    }

    /**
     * Turns the scoring JSON into a one-item observable that never errors. A parsed bean with a
     * non-null result is emitted as is. A null parse, a null result or a parse exception each
     * yield a fresh DubScoreResultBean instead.
     */
    public Observable<DubScoreResultBean> parseScore(String json){
        Observable<DubScoreResultBean> scoreResultBeanObservable = Observable.create(emitter -> {
            try {
                DubScoreResultBean voiceTestBean = new Gson().fromJson(json, DubScoreResultBean.class);
                if (voiceTestBean != null && voiceTestBean.getResult() != null) {
                    emitter.onNext(voiceTestBean);
                } else {
                    emitter.onNext(new DubScoreResultBean());
                }
                emitter.onComplete();
            }catch (Exception e){
                LogUtil.debug("声通Json Exception "+e.getMessage());
                // A parse failure is also sent to the OSS log together with the JSON that failed.
                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().setMsg("声通Json Exception = " + e.getMessage() + "json = " + json).buildLogGroup());
                // Emitting instead of calling onError keeps the zip going, so the upload result
                // still reaches the empty-score check in uploadDub.
                emitter.onNext(new DubScoreResultBean());
                emitter.onComplete();
            }
        });
        return scoreResultBeanObservable;
    }

    /**
     * One-item observable that uploads RecordManager's most recent recording as an mp3 for
     * question pos of the given homework and category. It emits from the callback adapter, not
     * from this lambda.
     */
    public Observable<DubUploadBean> uploadAudio(DubInfoBean dubInfoBean, int pos){
        Observable<DubUploadBean> dubUploadBeanObservable = Observable.create(emitter -> {
            String filePath = RecordManager.getInstance().getLastRecordPath();
            String category = String.valueOf(dubInfoBean.getCategoryId());
            String homeworkId = dubInfoBean.getHomeworkId();
            // An out-of-range pos throws here inside create, which becomes an onError that the
            // subscriber in uploadDub reports to the view.
            String questionId = dubInfoBean.getSubs().get(pos).getQuestionId();
            String attachmentType = "mp3";
            DubUploadBean uploadBean = new DubUploadBean();
            LogUtil.debug("uploadOss start："+System.currentTimeMillis());
            // Until UploadCallbackAdapter gets onSuccess or onFail, this source stays open and the
            // zip keeps waiting.
            OssVodManager.getInstance().uploadFile(category, homeworkId, questionId, attachmentType, filePath, new UploadCallbackAdapter(this,uploadBean,emitter));
        });
        return dubUploadBeanObservable;
    }

    /**
     * mergeDub 视频合成
     */
    @Override
    public void mergeDub(RequestBody body) {
        m.mergeDub(body).subscribe(new HttpResultSubscriber<DubMergeResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(DubMergeResultBean mergeResultBean) {
                if (mergeResultBean != null) {
                    // "success" shows the merge result, "fail" reports failure, and any other
                    // status is reported as pending; a null bean produces no view call.
                    if (mergeResultBean.getStatus().equals("success")) {
                        v.showMergeResult(mergeResultBean);
                    }else if(mergeResultBean.getStatus().equals("fail")){
                        v.onMergeFailed();
                    }else {
                        v.onMergePending();
                    }
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                // A request error is reported the same way as a fail status.
                v.onMergeFailed();
            }
        });
    }
}
