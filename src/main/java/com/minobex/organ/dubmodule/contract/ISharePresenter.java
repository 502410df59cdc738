/*
 * Presenter contract that loads the share text and a video's share page.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ISharePresenter extends BaseContract.IPresenter{

    void loadShareText();

    void loadSharePage(String videoId);

}
