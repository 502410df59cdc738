/*
 * View callbacks for the submit flow: the zipped score and upload result with the question index
 * and raw JSON, submit success or error, an empty score, and the three merge outcomes of success,
 * failure and pending.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.dubmodule.bean.DubMergeResultBean;
import com.minobex.organ.dubmodule.bean.DubZipBean;

public interface IDubSubmitView extends BaseContract.IView {

    /**
     *  展示评分与上传结果
     */
    void showUploadResult(int currentPos, DubZipBean dubZipBean,String answerJson );

    /**
     * showMergeResult 视频合成
     */
    void showMergeResult(DubMergeResultBean mergeResultBean);


    void onSubmitSuccess(int pos);

    void onScoreEmpty();

    void onSubmitError();

    /**
     * onMergeFailed 合成失败
     */
    void onMergeFailed();

    /**
     * 视频合成中
     */
    void onMergePending();

}
