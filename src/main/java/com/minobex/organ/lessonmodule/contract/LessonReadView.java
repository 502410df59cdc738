/*
 * View contract for the lesson reading screen: the presenter passes it the lesson data list, the
 * outcome of saving an answer as a success flag with a message, and any error text.
 */
package com.minobex.organ.lessonmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;

import java.util.List;

public interface LessonReadView extends BaseContract.IView {

    /**
     * 展示课文
     */
    public void showReadData(List<LessonReadDataBean> readData);

    /**
     * 提交答案成功、失败回调
     */
    public void onSaveResult(boolean success, String msg);

    /**
     * 错误
     */
    public void showError(String message);
}
