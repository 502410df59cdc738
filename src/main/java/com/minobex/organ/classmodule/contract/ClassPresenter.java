/*
 * Presenter contract for loading a class's detail and for leaving a class, both identified by
 * class id.
 */
package com.minobex.organ.classmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ClassPresenter extends BaseContract.IPresenter {

    void loadClassDetail(String classId);

    void exitClass(String classId);

}
