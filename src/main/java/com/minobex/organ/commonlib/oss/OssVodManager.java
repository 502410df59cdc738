/*
 * Uploads a local video through the VOD upload SDK and reports its play URL. Each call creates its
 * own uploader, asks the config service for upload auth for the question, student and file name,
 * and starts the uploader only when the auth has both an upload auth and an address. The
 * uploader's start callback hands it that auth. On success, the video id from the auth is used to
 * fetch play URLs, and the first one goes to the caller's callback. Auth and upload failures are
 * reported to the callback and sent to OssLogManager.
 */
package com.minobex.organ.commonlib.oss;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.minobex.aicenter.xframe.base.XApplication;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.bean.VideoResultBean;
import com.minobex.organ.commonlib.bean.VodAuthBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.oss.callback.VodAuthCallBack;
import com.minobex.organ.commonlib.oss.callback.VodUrlCallback;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * description：智能点评视频vod服务
 */
public class OssVodManager {
    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    private static volatile OssVodManager mInstance;

    private OssVodManager() {

    }

    public static OssVodManager getInstance() {
        if (mInstance == null) {
            synchronized (OssVodManager.class) {
                if (mInstance == null) {
                    mInstance = new OssVodManager();
                }
            }
        }
        return mInstance;
    }

    public void uploadFile(String categoryId, String homeworkId, String questionId,String fileType,String localPath, VodUrlCallback callback) {
        String fileName = FileNameHelper.createFileName(categoryId, homeworkId, questionId,fileType);
        // The questionId is used twice: inside the generated file name and again in the auth
        // request.
        uploadFile(questionId,fileName,localPath,callback);
    }

    public void uploadFile(String questionId,String fileName, String localPath, VodUrlCallback callback) {
        // A new uploader is made for every call, so two uploads never share uploader state.
        final VODUploadClientImpl uploader = new VODUploadClientImpl(XApplication.getInstance());
        // This upload's own auth, so overlapping uploads do not overwrite each other's.
        final VodAuthBean[] vodAuth = new VodAuthBean[1];
        // The auth is requested first. The file and the event callback are registered on the
        // uploader further down in this same call, and start is only ever called from this auth
        // callback.
        requestVodAuth(questionId,fileName, new VodAuthCallBack() {
            @Override
            public void onAuthSuccess(VodAuthBean authBean) {
                if (!Judge.isEmpty(authBean)) {
                    vodAuth[0] = authBean;
                    // Both fields are needed by onUploadStarted. When either is empty, the caller
                    // gets a failure, but no log group is sent, unlike the null-bean case below.
                    if (Judge.isEmpty(authBean.getUploadAuth()) || Judge.isEmpty(authBean.getUploadAddress())) {
                        if (callback != null) {
                            callback.onFail("auth fail", "UploadAuth is null || UploadAddress is null");
                        }
                    } else {
                        uploader.start();
                    }
                } else {
                    // A null bean covers both an empty auth result and a failed auth request,
                    // since requestVodAuth passes null on error.
                    if (callback != null) {
                        callback.onFail("auth fail", "VodAuthBean is null ");
                    }
                    //日志上传
                    OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule(fileName, true,"vod鉴权失败"));
                }
            }
        });
        //上传服务的事件回调
        VODUploadCallback uploadCallback = new VODUploadCallback() {
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                LogUtil.log("OssVodManager UploadStarted");
                /**
                 * 在上传开始的回调中传递前面生成的uploadAuth以及uploadAddress完成上传。
                 */
                uploader.setUploadAuthAndAddress(uploadFileInfo, vodAuth[0].getUploadAuth(), vodAuth[0].getUploadAddress());
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                LogUtil.log("OssVodManager UploadSucceed");
                // The video id issued with the auth is what the play URL service looks up.
                ApiManager.get().getService(CommonServiceApi.class).getPlayUrl(vodAuth[0].getVideoId())
                        .compose(SchedulerUtils.<HttpResult<List<VideoResultBean>>>IOToMain())
                        .subscribe(new HttpResultSubscriber<List<VideoResultBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(List<VideoResultBean> videoResultList) {
                                if (callback != null) {
                                    if (!Judge.isEmpty(videoResultList)) {
                                        // Only the first play URL is reported.
                                        callback.onSuccess(videoResultList.get(0), vodAuth[0].getVideoId());
                                    } else {
                                        // An empty or missing list counts as a failure, even
                                        // though the upload itself succeeded.
                                        callback.onFail("play url fail", "VideoResultList is empty");
                                    }
                                }
                            }

                            @Override
                            public void onError(String status, String msg) {
                                if (callback != null) {
                                    // The status and message from the request are passed on to the
                                    // caller as they are.
                                    callback.onFail(status, msg);
                                }
                            }
                        });

            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                LogUtil.log("OssVodManager UploadFailed");
                if (callback != null) {
                    callback.onFail(code, message);
                }
                // The failure is logged with the object name, the flag true and the SDK's message.
                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule(fileName, true,message));
            }

            @Override
            public void onUploadRetryResume() {
                // A retry resume is only logged, and the caller is not told.
                LogUtil.log("OssVodManager UploadRetryResume");
            }
        };
        /**
         * fileName: 上传文件名，该文件名仅为上传到点播后控制台上的文件名，非本地文件的完整路径名。
         */
        VodInfo vodInfo = new VodInfo();
        // This name is the one the VOD service stores. The local file is named separately by
        // localPath.
        vodInfo.setFileName(fileName);

        /**
         * localPath: 要上传文件的完整路径名。
         */
        uploader.addFile(localPath, vodInfo);

        /**
         *  uploadCallback: 上传的事件回调，包括上传过程中开始,成功，失败以及超时重试的回调事件。
         */
        uploader.init(uploadCallback);
    }

    private void requestVodAuth(String questionId, String fileName, VodAuthCallBack callback) {
        // stuId is converted to a string by concatenation. On auth errors the callback receives
        // a null bean, so uploadFile reports the failure to its caller.
        ApiManager.get().getService(CommonServiceApi.class).getVodAuth(questionId,UserManager.getInstance().getUser().getStuId() + "",fileName)
                .compose(SchedulerUtils.<HttpResult<VodAuthBean>>IOToMain())
                .subscribe(new HttpResultSubscriber<VodAuthBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(VodAuthBean vodAuthBean) {
                        // The bean is handed on even when empty, and uploadFile then decides
                        // between start and failure.
                        LogUtil.log("OssVodManager VodAuth onSuccess");
                        if (callback != null) {
                            callback.onAuthSuccess(vodAuthBean);
                        }
                    }

                    @Override
                    public void onError(String status, String msg) {
                        LogUtil.log("OssVodManager VodAuth onError msg:" + msg + "status" + status);
                        if (callback != null) {
                            callback.onAuthSuccess(null);
                        }
                    }
                });
    }

}
