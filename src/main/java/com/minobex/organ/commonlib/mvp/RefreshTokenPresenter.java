/*
 * Presenter that makes two fire-and-forget calls through the shared Retrofit client: refreshToken
 * posts the current access token and stores the returned session through UserManager, and useTime
 * posts a start time read from SPUtils together with the current time. Both return at once when no
 * user is logged in, subscribe on the io scheduler and ignore errors.
 */
package com.minobex.organ.commonlib.mvp;

import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.common.Constants;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.net.helpers.RetrofitHelper;
import com.minobex.organ.commonlib.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Renews the user-center token before it expires and reports the time spent in the app.
 */
public class RefreshTokenPresenter extends BasePresenter<BaseModel, BaseContract.IView> {

    public interface RefreshApi {
        /**
         * The moduleName header names the module whose host this call goes to; per ApiManager, the
         * first interceptor in the chain sets that host.
         */
        @Headers("moduleName:user")
        @POST("/sso/wys/online/refresh")
        Observable<HttpResult<UserCenterBean>> refresh(@Body RequestBody body);

        @Headers("moduleName:profile")
        @POST("/stu/info/usetime/save")
        Observable<HttpResult<String>> useTime(@Body RequestBody body);
    }

    public RefreshTokenPresenter(BaseContract.IView view) {
        super(view);
    }

    @Override
    protected BaseModel getModel() {
        return new BaseModel();
    }

    public void refreshToken() {
        // Without a login there is no token to send, so no request is made.
        if (!UserManager.getInstance().isLogin()) return;
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", UserManager.getInstance().getAccessToken());
        ApiManager.get().getService(RefreshApi.class).refresh(RetrofitHelper.getRequestBody(map))
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpResultSubscriber<UserCenterBean>() {
                    @Override
                    public void onSuccess(UserCenterBean bean) {
                        // Runs on an io thread, since no observeOn moves the answer elsewhere.
                        UserManager.getInstance().saveUserCenter(bean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
    }

    public void useTime() {
        if (!UserManager.getInstance().isLogin()) return;
        Map<String, Object> map = new HashMap<>();
        // Start time falls back to 0 when LIVE_TIME was never stored; endTime is
        // System.currentTimeMillis, and both go into one JSON body.
        map.put("startTime", SPUtils.get(Constants.SP.LIVE_TIME, 0L));
        map.put("endTime", System.currentTimeMillis());
        ApiManager.get().getService(RefreshApi.class).useTime(RetrofitHelper.getRequestBody(map))
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
    }
}
