/*
 * Loads pages of messages for MessageView. loadMessages subscribes to MessageModel.fetchMessages,
 * registers the Disposable, and shows either the returned list or an empty one.
 */
package com.minobex.organ.mainmodule.presenter;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.mainmodule.bean.MsgBean;
import com.minobex.organ.mainmodule.contract.MessageView;
import com.minobex.organ.mainmodule.model.MessageModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements only the base IPresenter, so loadMessages can be reached only through this concrete
 * type.
 */
public class MessagePresenterImpl extends BasePresenter<MessageModel, MessageView> implements BaseContract.IPresenter {

    public MessagePresenterImpl(MessageView view) {
        super(view);
    }

    @Override
    public MessageModel getModel() {
        return new MessageModel();
    }

    public void loadMessages(int pageNum) {
        // The page number goes straight to the model, with no range check here.
        m.fetchMessages(pageNum).subscribe(new HttpResultSubscriber<List<MsgBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<MsgBean> list) {
                // Every successful load calls showMessages, with a new empty ArrayList when the
                // result is empty.
                if (!Judge.isEmpty(list)) {
                    v.showMessages(list);
                } else {
                    v.showMessages(new ArrayList<MsgBean>());
                }
            }

            @Override
            public void onError(String status, String msg) {

            }
        });
    }

}
