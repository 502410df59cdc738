/*
 * Adapts the OSS VOD upload callback to the RxJava emitter created in
 * DubSubmitPresenter.uploadAudio. Each outcome emits the shared DubUploadBean once and then
 * completes the source. Only success fills in the URL and the video id.
 */
package com.minobex.organ.dubmodule.presenter;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.bean.VideoResultBean;
import com.minobex.organ.commonlib.oss.callback.VodUrlCallback;
import com.minobex.organ.dubmodule.bean.DubUploadBean;

import io.reactivex.ObservableEmitter;

class UploadCallbackAdapter implements VodUrlCallback {

    final DubUploadBean uploadBean;
    final ObservableEmitter emitter;

    UploadCallbackAdapter(DubSubmitPresenter dubSubmitPresenter, DubUploadBean uploadBean, ObservableEmitter emitter){
        this.uploadBean = uploadBean;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(VideoResultBean videoResultBean, String videoId) {
        LogUtil.debug("uploadOss success："+System.currentTimeMillis());
        uploadBean.setUrl(videoResultBean.getVideoUrl());
        uploadBean.setVideoId(videoId);
        emitter.onNext(uploadBean);
        emitter.onComplete();
    }

    /**
     * The bean goes out without a URL, which is what the empty check in uploadDub then sees.
     */
    @Override
    public void onFail(String code, String message) {
        LogUtil.debug( " uploadOss Fail"+System.currentTimeMillis());
        emitter.onNext(uploadBean);
        emitter.onComplete();
    }

}
