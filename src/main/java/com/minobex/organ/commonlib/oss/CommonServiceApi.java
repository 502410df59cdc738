package com.minobex.organ.commonlib.oss;

import com.minobex.organ.commonlib.bean.OssResultBean;
import com.minobex.organ.commonlib.bean.VideoResultBean;
import com.minobex.organ.commonlib.bean.VodAuthBean;
import com.minobex.organ.commonlib.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * description：oss相关服务
 */
public interface CommonServiceApi {

    /**
     * 获取临时的sts
     */
    @Headers("moduleName:config")
    @GET("/config/sts/get")
    Observable<HttpResult<OssResultBean>> getStsToken();

    /**
     * 获取日志上传的OSS sts
     */
    @Headers("moduleName:config")
    @GET("/config/log/sts/get")
    Observable<HttpResult<OssResultBean>> getLogSts();

    /**
     * 获取视频播放地址
     */
    @Headers("moduleName:config")
    @GET("/config/video/url/get")
    Observable<HttpResult<List<VideoResultBean>>> getPlayUrl(@Query("videoId") String videoId);

    /**
     * 获取vod上传凭证
     */
    @Headers("moduleName:config")
    @GET("/config/auth/get")
    Observable<HttpResult<VodAuthBean>> getVodAuth(@Query("questionId") String questionId,@Query("stuId") String stuId, @Query("fileName") String fileName);
}
