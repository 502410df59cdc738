/*
 * View callbacks for the verify presenter: the verify result or its error, the share link or its
 * error, a boolean share status, and the share page detail or its error.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;
import com.minobex.organ.dubmodule.bean.DubVideoVerifyBean;

public interface IShareVerifyView extends BaseContract.IView {

    void showVerifyResult(DubVideoVerifyBean bean);

    void onVerifyError();

    void showShareLink(String link);

    void showShareStatus(boolean status);

    void onShareLinkError();


    void showSharePageDetail(DubSharePageBean dubSharePageBean);

    void onSharePageError();

}
