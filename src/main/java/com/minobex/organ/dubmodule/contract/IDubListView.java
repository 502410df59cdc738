/*
 * View contract that receives the loaded list of DubInfoBean items, or a signal that loading the
 * list failed.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.dubmodule.bean.DubInfoBean;

import java.util.List;

public interface IDubListView extends BaseContract.IView {

    void showDubList(List<DubInfoBean> list);

    void onDubListError();

}
