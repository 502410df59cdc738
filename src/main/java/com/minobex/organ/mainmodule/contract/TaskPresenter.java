/*
 * Loads one page of tasks filtered by status, reported through TaskView.
 */
package com.minobex.organ.mainmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface TaskPresenter extends BaseContract.IPresenter {
    /**
     * 根据作业状态及页数加载作业任务
     */
    void loadTasksByStatus(int page, int status);
}
