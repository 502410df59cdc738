/*
 * Callbacks for a successful or failed report submission.
 */
package com.minobex.organ.feedbackmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;

public interface ReportErrorView extends BaseContract.IView {
    void showSuccess();

    void showError(String msg);

}
