/*
 * View contract for sharing: it receives the share text or a share page bean, with a separate
 * error callback for each request.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;

public interface ISharePageView extends BaseContract.IView {

    void showShareText(String text);

    void showSharePage(DubSharePageBean bean);

    void onShareTextError();

    void onSharePageError();
}
