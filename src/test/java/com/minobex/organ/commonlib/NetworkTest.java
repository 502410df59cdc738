/*
 * Drives the common HTTP layer against the in-process test server through the STS token call.
 * call() subscribes with an HttpResultSubscriber and waits until either callback has filled a
 * one-slot array. Success yields the typed data; failure yields the code and message joined by a
 * space. The tests cover a call without login, a logged-in call, a server exception, a stopped
 * server, a token refreshed before its end, and an ended refresh token that logs the user out.
 */
package com.minobex.organ.commonlib;

import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.bean.OssResultBean;
import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.oss.CommonServiceApi;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.loginregmodule.ui.LoginActivity;

import org.junit.Test;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends AppTestBase {

    /** What a service call hands to its subscriber: the data, or "code msg". */
    private static <T> Object call(Observable<HttpResult<T>> call) {
        // The anonymous subscriber can only write through an effectively final local, hence the
        // array. A null slot means no answer yet.
        Object[] out = new Object[1];
        call.compose(SchedulerUtils.<HttpResult<T>>IOToMain()).subscribe(new HttpResultSubscriber<T>() {
            @Override
            public void onSuccess(T t) {
                out[0] = t;
            }

            @Override
            public void onError(String code, String msg) {
                out[0] = code + " " + msg;
            }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    private static Object sts() {
        return call(ApiManager.get().getService(CommonServiceApi.class).getStsToken());
    }

    @Test
    public void callsCarryTheTokenAndHandBackDataOrError() {
        assertEquals("accessTokenInvalid accessToken无效或过期", sts());
        loginAs("13800000001");
        assertTrue(((OssResultBean) sts()).getAccessKeyId().startsWith("STS."));
        // A throwing route makes the next reply a server failure, reported as HTTP_EXCEPTION.
        // Stopping the server afterwards gives a connection failure instead.
        server.route("GET", "/config/sts/get", r -> {
            throw new IllegalStateException();
        });
        assertEquals("HTTP_EXCEPTION 网络错误，请检查网络", sts());
        server.stop();
        assertEquals("NETWORK_EXCEPTION 连接失败", sts());
    }

    @Test
    public void tokenNearItsEndIsRefreshedAndAnEndedSessionLogsOut() {
        loginAs("13800000001");
        UserCenterBean center = UserManager.getInstance().getUserCenter();
        String old = center.getAccessToken();
        // The expiry is set a minute ahead and saved. The await below holds only once a call has
        // replaced the stored access token.
        center.setAccessTokenExpireTime(System.currentTimeMillis() + 60_000);
        UserManager.getInstance().saveUserCenter(center);
        sts();
        await(() -> !old.equals(UserManager.getInstance().getAccessToken()));
        assertTrue(sts() instanceof OssResultBean);

        // The in-memory user centre is changed without saving, so the refresh token is already
        // past its end on the next call.
        UserManager.getInstance().getUserCenter().setRefreshTokenExpireTime(System.currentTimeMillis() - 1);
        assertEquals("accessTokenInvalid accessToken无效或过期", sts());
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
