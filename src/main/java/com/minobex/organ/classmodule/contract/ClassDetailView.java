/*
 * View callbacks for the class detail screen: one receives the loaded class detail bean and the
 * other an error message.
 */
package com.minobex.organ.classmodule.contract;

import com.minobex.organ.classmodule.bean.ClassDetailBean;
import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ClassDetailView extends BaseContract.IView {

    void showClassDetail(ClassDetailBean data);

    void showError(String msg);

}
