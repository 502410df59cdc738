/*
 * Receives a page of tasks, or the server's error message, from TaskPresenterImpl for the
 * status-filtered list.
 */
package com.minobex.organ.mainmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.mainmodule.bean.TaskBean;

import java.util.List;

public interface TaskView extends BaseContract.IView {

    void showTasks(List<TaskBean> tasks);

    void showTaskError(String msg);

}
