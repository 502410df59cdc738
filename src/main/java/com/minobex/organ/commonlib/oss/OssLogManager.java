/*
 * Sends log groups to a log store through the SLS Android SDK, using temporary credentials from
 * the config service. init requests the log credentials on an IO thread. When they arrive and are
 * unexpired, it keeps them and builds the shared LOGClient. uploadLog posts a group with that
 * client. While no client exists, uploadLog only starts building one and drops the group. The
 * singleton keeps the client and the last credentials for every caller.
 */
package com.minobex.organ.commonlib.oss;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import com.minobex.aicenter.xframe.base.XApplication;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.bean.OssResultBean;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.oss.callback.OssUploadListener;
import com.minobex.organ.commonlib.utils.Judge;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

/**
 * description：阿里日志上传
 */
public class OssLogManager {
    /**
     * Declared volatile so that double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile OssLogManager mInstance;
    private LOGClient logClient;
    private OssResultBean ossResult;
    /**
     * The store and bucket names are read from GlobalConfig once, when the class loads.
     */
    private static final String LOG_STORE = GlobalConfig.getLogStore();
    private static final String LOG_BUCKET = GlobalConfig.getLogBucket();

    private OssLogManager() {

    }

    public static OssLogManager getInstance() {
        if (mInstance == null) {
            synchronized (OssLogManager.class) {
                if (mInstance == null) {
                    mInstance = new OssLogManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        // SDK logging is switched on only in debug builds.
        if (GlobalConfig.isDebug) {
            SLSLog.enableLog();
        }
        // The request runs on Schedulers.io() with no switch back to the main thread, so ossResult
        // and logClient are written from that thread.
        ApiManager.get().getService(CommonServiceApi.class).getLogSts()
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpResultSubscriber<OssResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(OssResultBean ossResultBean) {
                        LogUtil.log("OssManager getToken onSuccess");
                        if (!Judge.isEmpty(ossResultBean)) {
                            ossResult = ossResultBean;
                            // Credentials that arrive already expired are stored, but no client is
                            // built from them. The next uploadLog then calls initClient, which
                            // calls init again.
                            if (ossResultBean.getExpiration() > new Date().getTime()) {
                                initClient();
                            }
                        }
                    }

                    // Errors are ignored, so logClient stays null and the next uploadLog starts a
                    // new fetch.
                    @Override
                    public void onError(String status, String msg) {
                    }
                });
    }

    /**
     * Builds the log client only while the credentials are unexpired. Otherwise it falls back to
     * init(), which re-fetches credentials and returns here only when the new ones are unexpired.
     */
    private void initClient() {
        if (!Judge.isEmpty(ossResult) && ossResult.getExpiration() > new Date().getTime()) {
            String ak = ossResult.getAccessKeyId();
            String sk = ossResult.getAccessKeySecret();
            String securityToken = ossResult.getSecurityToken();
            StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(ak, sk, securityToken);
            ClientConfiguration conf = new ClientConfiguration();
            // The client uses 15000 ms connect and socket timeouts, at most 5 concurrent requests
            // and 2 retries. Caching is off, and it may use any network type.
            conf.setConnectionTimeout(15000);
            conf.setSocketTimeout(15000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            conf.setCachable(false);
            conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
            logClient = new LOGClient(XApplication.getInstance(),
                    GlobalConfig.getAliLogEndPoint(), credentialProvider, conf);
        } else {
            init();
        }
    }

    public void uploadLog(LogGroup logGroup) {
        uploadLog(logGroup, null);
    }

    public void uploadLog(LogGroup logGroup, OssUploadListener ossUploadListener) {
        if (Judge.isEmpty(logGroup)) {
            return;
        }
        // The group given while no client exists is not kept: the call only starts building the
        // client and returns.
        if (Judge.isEmpty(logClient)) {
            initClient();
            return;
        }
        try {
            PostLogRequest request = new PostLogRequest(LOG_BUCKET, LOG_STORE, logGroup);
            // Posting is asynchronous, and the outcome is only written to the local log.
            logClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    LogUtil.log("LogManager upload onSuccess");
                }

                @Override
                public void onFailure(PostLogRequest request, LogException logException) {
                    LogUtil.log("LogManager upload Failure logException:" + logException.getMessage());
                }
            });
        } catch (LogException e) {
            // A LogException raised while building or queuing the request is printed, and the
            // group is dropped.
            e.printStackTrace();
        }
    }
}
