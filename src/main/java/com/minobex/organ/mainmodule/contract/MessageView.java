/*
 * Receives one page of messages fetched by MessagePresenterImpl; failed loads make no call here.
 */
package com.minobex.organ.mainmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.mainmodule.bean.MsgBean;

import java.util.List;

public interface MessageView extends BaseContract.IView {

    void showMessages(List<MsgBean> messages);

}
