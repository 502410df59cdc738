/*
 * Fetches one page of messages for MessagePresenterImpl through the HomeApi service, composing
 * SchedulerUtils.IOToMain() onto the call.
 */
package com.minobex.organ.mainmodule.model;

import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;
import com.minobex.organ.mainmodule.HomeApi;
import com.minobex.organ.mainmodule.bean.MsgBean;

import io.reactivex.Observable;

import java.util.List;

public class MessageModel extends BaseModel {

    public Observable<HttpResult<List<MsgBean>>> fetchMessages(int pageNum) {
        // The page number comes from the caller, while the second argument stays fixed at 20.
        return ApiManager.get()
                .getService(HomeApi.class)
                .queryMessages(pageNum, 20)
                .compose(SchedulerUtils.IOToMain());
    }

}
