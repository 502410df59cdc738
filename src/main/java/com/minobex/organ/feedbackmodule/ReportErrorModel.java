package com.minobex.organ.feedbackmodule;

import c.a.b.JSONObject;

import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;

import d.a.Observable;

import g.MediaType;
import g.RequestBody;

import java.util.List;

public class ReportErrorModel extends BaseModel {

    /**
     * Sends questionId, the selected option texts and the current student id as JSON. The result
     * is delivered on the main thread.
     */
    public Observable<HttpResult<String>> reportError(String questionId, List<String> itemCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId",questionId);
        jsonObject.put("itemCode",itemCode);
        jsonObject.put("stuId",UserManager.getInstance().getStuId());
        RequestBody requestBody = RequestBody.create(MediaType.d("Content-Type, application/json"), jsonObject.toJSONString());
        return ApiManager.get()
                .getService(ReportErrorApi.class)
                .reportError(requestBody)
                .compose(SchedulerUtils.IOToMain());
    }
}
