/*
 * Builds an error report as JSON from the question id, the chosen item labels and the current
 * student id. It sends the report as a UTF-8 JSON body through the ReportErrorApi service. The
 * returned Observable has SchedulerUtils.IOToMain applied for the caller to subscribe to.
 */
package com.minobex.organ.feedbackmodule;

import com.alibaba.fastjson.JSONObject;

import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

public class ReportErrorModel extends BaseModel {

    public Observable<HttpResult<String>> reportError(String questionId, List<String> itemCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId",questionId);
        // The list is serialised by fastjson as a JSON array of strings.
        jsonObject.put("itemCode",itemCode);
        jsonObject.put("stuId",UserManager.getInstance().getStuId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Retrofit observables are cold, so nothing is sent until the caller subscribes.
        return ApiManager.get()
                .getService(ReportErrorApi.class)
                .reportError(requestBody)
                .compose(SchedulerUtils.IOToMain());
    }
}
