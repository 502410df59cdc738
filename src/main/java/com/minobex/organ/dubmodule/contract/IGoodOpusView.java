/*
 * View contract that receives a loaded DubGoodOpusBean, or a signal that loading it failed.
 */
package com.minobex.organ.dubmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.dubmodule.bean.DubGoodOpusBean;

public interface IGoodOpusView extends BaseContract.IView {

    void showGoodOpus(DubGoodOpusBean bean);

    void onGoodOpusError();

}
