/*
 * Supplies the OSS client with temporary credentials by asking the config service for a token and
 * storing it in the manager's token field. getFederationToken subscribes to the request and
 * returns whatever token is stored when subscribe returns. A non-empty result stores a new token
 * built from the key id, secret, security token and UTC expiry. An empty result or an error clears
 * the token, and an error is also sent to OssLogManager as a log group.
 */
package com.minobex.organ.commonlib.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.bean.OssResultBean;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;

import io.reactivex.disposables.Disposable;

/**
 * description：sts鉴权获取
 */
class StsCredentialProvider extends OSSFederationCredentialProvider {
    /**
     * The token is kept on the OssManager rather than in this provider.
     */
    final OssManager ossManager;

    StsCredentialProvider(OssManager ossManager) {
        this.ossManager = ossManager;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // No subscribeOn or observeOn is applied here, so the thread the callbacks run on is
        // decided by the observable that ApiManager returns.
        ApiManager.get().getService(CommonServiceApi.class).getStsToken()
                .subscribe(new HttpResultSubscriber<OssResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(OssResultBean ossResultBean) {
                        LogUtil.log("OssManager getToken onSuccess");
                        if (!Judge.isEmpty(ossResultBean)) {
                            String ak = ossResultBean.getAccessKeyId();
                            String sk = ossResultBean.getAccessKeySecret();
                            String securityToken = ossResultBean.getSecurityToken();
                            // The expiry is passed on as the UTC string from the result, not as
                            // the numeric expiration.
                            String expiration = ossResultBean.getUTCExpiration();
                            LogUtil.log("OssManager getToken onSuccess,ak = " + ak + ",expiration = " + expiration);
                            ossManager.token = new OSSFederationToken(ak, sk, securityToken, expiration);
                        } else {
                            ossManager.token = null;
                        }
                    }

                    @Override
                    public void onError(String status, String msg) {
                        LogUtil.log("OssManager getToken onError msg:" + msg + "status" + status);
                        ossManager.token = null;
                        // The failure log uses a fixed placeholder in place of a file name, with
                        // the flag false.
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule("鉴权暂无", false,"鉴权失败"));
                    }
                });
        // This returns the field as it stands at this moment. That can be null, or a token from an
        // earlier call if the callbacks above have not run yet.
        return ossManager.token;
    }

}
