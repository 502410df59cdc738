/*
 * Callback that receives a VodAuthBean on success; it declares no failure method.
 */
package com.minobex.organ.commonlib.oss.callback;

import com.minobex.organ.commonlib.bean.VodAuthBean;

public interface VodAuthCallBack {

    void onAuthSuccess(VodAuthBean authBean);

}
