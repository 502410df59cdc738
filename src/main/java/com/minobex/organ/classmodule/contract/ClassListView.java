/*
 * View callbacks for a class list screen: they receive the loaded classes, error and plain
 * messages, and a request to hide the loading indicator.
 */
package com.minobex.organ.classmodule.contract;

import com.minobex.organ.classmodule.bean.ClassBean;
import com.minobex.organ.commonlib.mvp.BaseContract;

import java.util.List;

public interface ClassListView extends BaseContract.IView {

    void showClassList(List<ClassBean> list);

    void showError(String msg);

    void showMessage(String msg);

    void hideLoading();

}
