/*
 * Presenter contract for the share step of a question: check whether its video qualifies, then
 * fetch the share link, the share status and the share result details.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface IShareVerifyPresenter extends BaseContract.IPresenter{

    /**
     * 获取分享合格验证
     */
    void verifyVideo(String questionId);

    /**
     * 获取分享链接
     */
    void loadShareLink(String  HomeworkId ,String questionId);

    /**
     * 获取分享状态
     */
    void loadShareStatus(String HomeworkId ,String questionId);


    /**
     * 获取分享结果
     */
    void loadShareDetail(String questionId);

}
