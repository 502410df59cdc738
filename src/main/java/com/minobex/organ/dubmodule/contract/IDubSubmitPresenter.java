/*
 * Presenter contract for one dub question: upload the recorded audio together with its scoring
 * JSON for question pos, submit the answer, and request audio and video merging.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.dubmodule.bean.DubInfoBean;

import okhttp3.RequestBody;

public interface IDubSubmitPresenter extends BaseContract.IPresenter {


    /**
     * 上传配音音频
     * @param json 声通json结果
     * @param pos 第pos道题
     */
    void uploadDub(String json,DubInfoBean infoBean, int pos);


    /**
     * 提交作答结果
     */
    void submitDub(int pos);

    /**
     * 进行音视频合成
     */
    void mergeDub(RequestBody body);


}
