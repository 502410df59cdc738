/*
 * Wraps the ProfileApi calls used by the profile screens. Each method asks ApiManager for the
 * ProfileApi service, fills in fixed or session-derived arguments and applies the shared
 * SchedulerUtils.IOToMain() transformer before returning the Observable. No request is sent until
 * a caller subscribes.
 */
package com.minobex.organ.profilemodule;

import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.profilemodule.bean.ScoreBean;

import io.reactivex.Observable;

import java.util.List;

public class ProfileModel extends BaseModel {

    public Observable<HttpResult<List<UserInfo>>> getStudents() {
        return ApiManager.get().getService(ProfileApi.class).getStudentInfoList()
            .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<ScoreBean>> getScoreStatistics() {
        return ApiManager.get().getService(ProfileApi.class).getScoreStatistics()
            .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<String>> updateStudentName(String name){
        return ApiManager.get().getService(ProfileApi.class).updateStudentName(name)
            .compose(SchedulerUtils.IOToMain());
    }

    /**
     * Uses scence 1, the same value checkVerifyCode sends, so a code requested here is checked
     * under the same scene.
     */
    public Observable<HttpResult<String>> sendVerifyCode(String phone){
        return ApiManager.get().getService(ProfileApi.class).sendVerifyCode(phone,1)
            .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<String>> checkVerifyCode(String mobile, String verificationCode){
        return ApiManager.get().getService(ProfileApi.class).checkVerifyCode(mobile,verificationCode,1)
            .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<AccountBean>> getAccountInfo(){
        return ApiManager.get().getService(ProfileApi.class).getUserExtInfo()
            .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<String>> updatePassword(String newPassword){
        // The user id is read from UserManager when this method runs, not when the Observable is
        // subscribed, so it reflects the account logged in at call time.
        return ApiManager.get().getService(ProfileApi.class)
            .updatePassword(UserManager.getInstance().getUserCenter().getId(),newPassword)
            .compose(SchedulerUtils.IOToMain());
    }

    public Observable<HttpResult<String>> deleteInfo(){
        // Sends fixed values, receiverType "1" and scence "4", so callers supply no arguments and
        // no code.
        return ApiManager.get().getService(ProfileApi.class)
            .deleteInfo("1","4","")
            .compose(SchedulerUtils.IOToMain());
    }

}
