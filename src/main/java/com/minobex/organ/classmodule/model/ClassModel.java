/*
 * Request builders for the class module. Each method gets the HomeworkApi service from ApiManager,
 * calls one endpoint and composes SchedulerUtils.IOToMain() onto the Observable before handing it
 * back. Nothing is cached here, so every call builds a new request Observable.
 */
package com.minobex.organ.classmodule.model;

import com.minobex.organ.classmodule.HomeworkApi;
import com.minobex.organ.classmodule.bean.ClassBean;
import com.minobex.organ.classmodule.bean.ClassDetailBean;
import com.minobex.organ.classmodule.bean.ShareStatusBean;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.mvp.BaseModel;
import com.minobex.organ.commonlib.net.ApiManager;
import com.minobex.organ.commonlib.net.HttpResult;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * Builds the class module requests; results arrive on the main thread.
 */
public class ClassModel extends BaseModel {

    private HomeworkApi api() {
        // Looked up on every call rather than stored in a field.
        return ApiManager.get().getService(HomeworkApi.class);
    }

    /**
     * 获取班级单元及作业
     */
    public Observable<HttpResult<ClassDetailBean>> fetchUnits(String classId) {
        return api().queryUnitList(classId).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 根据邀请码查询班级
     */
    public Observable<HttpResult<List<ClassBean>>> fetchClasses(String code) {
        return api().queryClassByCode(code).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 实名加入班级
     */
    public Observable<HttpResult<String>> joinClass(int classId, String realName) {
        // classId is an int here, matching ClassBean.getClassId, while fetchUnits takes its class
        // id as a String.
        return api().joinClass(classId, realName).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取作业分享状态
     */
    public Observable<HttpResult<ShareStatusBean>> fetchShareStatus(String homeworkId) {
        return api().queryShareStatus(homeworkId).compose(SchedulerUtils.IOToMain());
    }

    /**
     * 获取作业详情
     */
    public Observable<HttpResult<HomeWorkBean>> fetchHomework(String homeworkId) {
        return api().getHomeworkDetail(homeworkId).compose(SchedulerUtils.IOToMain());
    }
}
