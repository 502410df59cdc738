/*
 * Loads status-filtered task pages for TaskView through HomeModel.fetchTasksByStatus, registering
 * each Disposable with the presenter and answering every outcome with showTasks or showTaskError.
 */
package com.minobex.organ.mainmodule.presenter;

import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.mainmodule.bean.TaskBean;
import com.minobex.organ.mainmodule.bean.TaskJsonBean;
import com.minobex.organ.mainmodule.contract.TaskPresenter;
import com.minobex.organ.mainmodule.contract.TaskView;
import com.minobex.organ.mainmodule.model.HomeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Shares HomeModel with the home and splash presenters; only fetchTasksByStatus is used.
 */
public class TaskPresenterImpl extends BasePresenter<HomeModel, TaskView> implements TaskPresenter {

    public TaskPresenterImpl(TaskView view) {
        super(view);
    }

    @Override
    public HomeModel getModel() {
        return new HomeModel();
    }


    @Override
    public void loadTasksByStatus(int page, int status) {
        // Each call starts a separate request for the given page and status; nothing is cached
        // between calls.
        m.fetchTasksByStatus(page, status).subscribe(new HttpResultSubscriber<TaskJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(TaskJsonBean taskJsonBean) {
                // For example, a bean whose page list is empty fails the second check, so the view
                // gets a new empty ArrayList rather than the bean's list.
                if (!Judge.isEmpty(taskJsonBean) && !Judge.isEmpty(taskJsonBean.getPageData())) {
                    v.showTasks(taskJsonBean.getPageData());
                } else {
                    v.showTasks(new ArrayList<TaskBean>());
                }
            }

            @Override
            public void onError(String status, String msg) {
                v.showTaskError(msg);
            }
        });
    }

}
