/*
 * Uploads local files to the configured OSS bucket and reports either the public URL or a failure
 * to one listener on the main thread. init builds the OSS client in the background with a
 * StsCredentialProvider, which fetches temporary credentials into the token field. uploadFile
 * needs that client and sends one put request. It keeps the task and the listener so that cancel
 * can stop the upload. Failures are also sent to OssLogManager as log groups.
 */
package com.minobex.organ.commonlib.oss;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.minobex.aicenter.xframe.base.XApplication;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.oss.callback.OssUploadListener;
import com.minobex.organ.commonlib.utils.Judge;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OssManager {
    private OSS oss;
    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    private static volatile OssManager mInstance;
    private static final String BUCKET_NAME = GlobalConfig.getOSSBucket();
    /**
     * Package-private so that StsCredentialProvider in the same package can store the fetched
     * credentials here.
     */
    OSSFederationToken token;
    /**
     * Holds only the listener from the latest uploadFile call. Results of an earlier upload that
     * is still running are also reported to it, and cancel clears it.
     */
    private OssUploadListener mListener;
    private OSSAsyncTask task;
    public static final String MP3_TYPE = "mp3";

    private OssManager() {

    }

    public static OssManager getInstance() {
        if (mInstance == null) {
            synchronized (OssManager.class) {
                if (mInstance == null) {
                    mInstance = new OssManager();
                }
            }
        }
        return mInstance;
    }

    @SuppressLint("CheckResult")
    public void init() {
        if (GlobalConfig.isDebug) {
            OSSLog.enableLog();
        }
        // Client construction is moved onto a background scheduler. Until it finishes, oss is null
        // and uploadFile would throw. The endpoint is read there, so the last init wins.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(s -> {
            // The provider receives this manager so that it can write the token field.
            OSSCredentialProvider credentialProvider = new StsCredentialProvider(OssManager.this);
            // Inside the lambda, this is the OssManager, so the lock is the manager's own monitor.
            synchronized (this) {
                oss = new OSSClient(XApplication.getInstance(), GlobalConfig.getAliOssEndPoint(), credentialProvider);
            }
        });
    }

    public void uploadFile(String categoryId, String homeworkId, String questionId,String fileType,String filePath,OssUploadListener ossUploadListener) {
        // The object name comes from FileNameHelper, so it carries the build prefix, the time and
        // the student id along with the given ids.
        String fileName = FileNameHelper.createFileName(categoryId, homeworkId, questionId,fileType);
        uploadFile(fileName,filePath,ossUploadListener);
    }

    @SuppressLint("CheckResult")
    public void uploadFile(final String fileName, String filePath, OssUploadListener ossUploadListener) {
        mListener = ossUploadListener;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, fileName, filePath);
        // The returned task is kept so that cancel can stop this upload. A later upload replaces
        // it.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                // Results are handed to the listener on the Android main thread, not on
                // the SDK's callback thread.
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    LogUtil.log("OssManager upload onSuccess ："+Thread.currentThread().getName());
                    if (mListener != null) {
                        // The public URL names the object where the upload put it, at the OSS endpoint of
                        // the app's setting: on an OSS host under the bucket's sub-domain, on any other
                        // host (the backend replacement) at /{object}, as the SDK addresses them.
                        String endPoint = GlobalConfig.getAliOssEndPoint();
                        String url = (OSSUtils.isOssOriginHost(Uri.parse(endPoint).getHost()) ? endPoint.replace("://", "://" + BUCKET_NAME + ".") : endPoint) + "/" + fileName;
                        mListener.uploadOssSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    if (mListener != null) {
                        // The listener is told about the failure before the failure details are
                        // gathered and logged.
                        mListener.uploadOssFail();
                    }
                    LogUtil.log("OssManager upload onFailure ："+Thread.currentThread().getName());
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("OssManager upload Failure ClientException:");
                    if (clientExcepion != null) {
                        stringBuilder.append(clientExcepion.getMessage());
                    }
                    if (serviceException != null) {
                        stringBuilder.append(serviceException.getMessage());
                    }
                    // The log message joins the client and service exception messages, whichever
                    // are present, and is sent with the object name and the flag false.
                    OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule(fileName, false, stringBuilder.toString()));
                });
            }
        });
    }

    public void cancel() {
        // Only the latest task is cancelled. Clearing the listener means callbacks already queued
        // for the main thread report nothing.
        if (!Judge.isEmpty(task)) {
            task.cancel();
        }
        mListener = null;
    }

}
