/*
 * Declares the Retrofit endpoints behind the student class and homework screens. Each call returns
 * an RxJava Observable of an HttpResult wrapper and sends a moduleName header set to study or
 * class. Lookups use GET with query parameters, while joining a class posts form-encoded fields.
 */
package com.minobex.organ.classmodule;

import com.minobex.organ.classmodule.bean.ClassBean;
import com.minobex.organ.classmodule.bean.ClassDetailBean;
import com.minobex.organ.classmodule.bean.ShareStatusBean;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeworkApi {
    @Headers("moduleName:study")
    @GET("/stu/homewk/unit/query")
    Observable<HttpResult<ClassDetailBean>> queryUnitList(@Query("classId") String classId);

    @Headers("moduleName:class")
    @GET("/stu/class/info/code/get")
    Observable<HttpResult<List<ClassBean>>> queryClassByCode(@Query("code") String code);

    @Headers("moduleName:class")
    @FormUrlEncoded
    @POST("/stu/class/join")
    Observable<HttpResult<String>> joinClass(@Field("classId") int classId, @Field("realName") String realName);

    @Headers("moduleName:study")
    @GET("/stu/homewk/sharStatus/query")
    Observable<HttpResult<ShareStatusBean>> queryShareStatus(@Query("homeworkId") String homeworkId);

    @Headers("moduleName:study")
    @GET("/stu/homewk/detail/get")
    Observable<HttpResult<HomeWorkBean>> getHomeworkDetail(@Query("homeworkId") String id);

}
