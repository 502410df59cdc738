/*
 * View callbacks for a task screen: show the share status, replace a task item given the item, the
 * full list and its position, report errors, and show a loading indicator.
 */
package com.minobex.organ.classmodule.contract;

import com.minobex.organ.classmodule.bean.ShareStatusBean;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.mvp.BaseContract;

import java.util.List;

public interface TaskView extends BaseContract.IView {

    void showShareStatus(ShareStatusBean data);

    void updateTaskItem(HomeWorkBean homeWorkBean, List<HomeWorkBean> data, int positionn);

    void showError(String msg);

    void showLoading();

}
