/*
 * Presenter contract with a single operation that searches for a class by its class code.
 */
package com.minobex.organ.classmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ClassSearchPresenter extends BaseContract.IPresenter {


    void searchClass(String classCode);

}
