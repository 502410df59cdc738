/*
 * Presenter contract that requests the dub list for a category and homework.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface IDubListPresenter extends BaseContract.IPresenter {

    void loadDubList(int categoryId,String homeworkId,int needAnswer);

}
