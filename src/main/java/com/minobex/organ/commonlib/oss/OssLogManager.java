package com.minobex.organ.commonlib.oss;

import c.b.b.a.a.e_2;
import c.b.b.a.a.h_2;
import c.b.b.a.a.l;

import com.minobex.aicenter.xframe.base.XApplication;
import com.minobex.aicenter.xframe.util.log.XLogger;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.bean.OssResultBean;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.oss.callback.OssUploadListener;
import com.minobex.organ.commonlib.utils.Judge;

import d.a.a0.b_2;
import d.a.h0.a_2;

import java.util.Date;

/**
 * description：阿里日志上传
 */
public class OssLogManager {
    private static volatile OssLogManager mInstance;
    private e_2 logClient;
    private OssResultBean ossResult;
    private static final String END_POINT = GlobalConfig.getAliLogEndPoint();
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

    /**
     * Fetches log STS credentials asynchronously on the io scheduler. The client is only built
     * after a non-empty result arrives, and a failure is silently ignored.
     */
    public void init() {
        if (GlobalConfig.isDebug) {
            l.a();
        }
        ApiManager.get().getService(CommonServiceApi.class).getLogSts()
                .subscribeOn(a_2.b())
                .subscribe(new HttpResultSubscriber<OssResultBean>() {
                    @Override
                    public void onSubscribe(b_2 d) {
                    }

                    @Override
                    public void onSuccess(OssResultBean ossResultBean) {
                        XLogger.log("OssManager getToken onSuccess");
                        if (!Judge.isEmpty(ossResultBean)) {
                            ossResult = ossResultBean;
                            initClient();
                        }
                    }

                    @Override
                    public void onError(String status, String msg) {
                    }
                });
    }

    /**
     * Builds the log client only while the credentials are unexpired. Otherwise it falls back to
     * init(), which re-fetches credentials and returns here, so expired credentials keep causing
     * fetches.
     */
    private void initClient() {
        if (!Judge.isEmpty(ossResult) && ossResult.getExpiration() > new Date().getTime()) {
            String ak = ossResult.getAccessKeyId();
            String sk = ossResult.getAccessKeySecret();
            String securityToken = ossResult.getSecurityToken();
            c.b.b.a.a.m.i.e_2 credentialProvider = new c.b.b.a.a.m.i.e_2(ak, sk, securityToken);
            c.b.b.a.a.b_2 conf = new c.b.b.a.a.b_2();
            // Both values set here are 15000 ms.
            conf.l(15000);
            conf.o(15000);
            conf.m(5);
            conf.n(2);
            conf.j(false);
            conf.k(c.b.b.a.a.b_2.a_2.WWAN_OR_WIFI);
            logClient = new e_2(XApplication.getInstance(),
                    END_POINT, credentialProvider, conf);
        } else {
            init();
        }
    }

    public void uploadLog(c.b.b.a.a.n.b_2 logGroup) {
        uploadLog(logGroup, null);
    }

    /**
     * When the client is not ready yet, this logGroup is dropped. The call only starts client
     * setup, so logs sent before credentials arrive are lost. The listener is never invoked.
     */
    public void uploadLog(c.b.b.a.a.n.b_2 logGroup, OssUploadListener ossUploadListener) {
        if (Judge.isEmpty(logGroup)) {
            return;
        }
        if (Judge.isEmpty(logClient)) {
            initClient();
            return;
        }
        try {
            c.b.b.a.a.o.b_2 request = new c.b.b.a.a.o.b_2(LOG_BUCKET, LOG_STORE, logGroup);
            logClient.f(request, new c.b.b.a.a.m.j.a_2<c.b.b.a.a.o.b_2, c.b.b.a.a.p.b_2>() {
                @Override
                public void b(c.b.b.a.a.o.b_2 request, c.b.b.a.a.p.b_2 result) {
                    XLogger.log("LogManager upload onSuccess");
                }

                @Override
                public void a(c.b.b.a.a.o.b_2 request, h_2 logException) {
                    XLogger.log("LogManager upload Failure logException:" + logException.getMessage());
                }
            });
        } catch (h_2 e) {
            e.printStackTrace();
        }
    }
}
