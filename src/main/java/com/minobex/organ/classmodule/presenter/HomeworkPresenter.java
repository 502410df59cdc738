/*
 * Fetches a homework through ClassModel, registers it with QuestionManager and regroups its
 * categories under parent groups for TaskView; it also fetches the homework's share status in a
 * separate request. Grouping walks the categories in order. Each one either joins a group already
 * built whose id equals its parentId, or becomes a new group made by HomeWorkBean.getBean. The
 * view always receives the bean, the group list and a percent, which is 0 when the bean is null.
 */
package com.minobex.organ.classmodule.presenter;

import com.minobex.organ.classmodule.bean.ShareStatusBean;
import com.minobex.organ.classmodule.contract.ClassPresenter;
import com.minobex.organ.classmodule.contract.TaskView;
import com.minobex.organ.classmodule.model.ClassModel;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.bean.HomeworkClassifyBean;
import com.minobex.organ.commonlib.manager.QuestionManager;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The task workflow's presenter: the homework split into its groups, and its share status.
 */
public class HomeworkPresenter extends BasePresenter<ClassModel, TaskView> implements ClassPresenter {

    public HomeworkPresenter(TaskView view) {
        super(view);
    }

    @Override
    public ClassModel getModel() {
        return new ClassModel();
    }

    /**
     * Loads the homework (homeworkId despite the contract's name), hands it to QuestionManager for
     * the start/continue button and groups its categories as lessonmodule's HomeworkPresenter does.
     */
    @Override
    public void exitClass(String homeworkId) {
        m.fetchHomework(homeworkId).subscribe(new HttpResultSubscriber<HomeWorkBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(HomeWorkBean homeWorkBean) {
                // Stays empty when the bean or its category list is empty, so the view then gets
                // no groups.
                List<HomeWorkBean> groups = new ArrayList<>();
                if (!Judge.isEmpty(homeWorkBean) && !Judge.isEmpty(homeWorkBean.getHomeworkClassifyLists())) {
                    QuestionManager.getInstance().setHomeWork(homeWorkBean);
                    // getBean's copy overwrites the status (getSubCompleteStatus): the server's is kept.
                    int completeStatus = homeWorkBean.getCompleteStatus();
                    for (HomeworkClassifyBean classify : homeWorkBean.getHomeworkClassifyLists()) {
                        // Order matters: a category can only join a group made from an earlier
                        // category, so a child listed before its parent starts a group of its own.
                        attachClassify(homeWorkBean, groups, classify);
                    }
                    homeWorkBean.setCompleteStatus(completeStatus);
                }
                // A null bean reaches the view as null with percent 0; a bean without categories
                // keeps its own percent and gets an empty group list.
                v.updateTaskItem(homeWorkBean, groups, homeWorkBean == null ? 0 : homeWorkBean.getPercent());
            }

            @Override
            public void onError(String status, String msg) {
                v.showError(msg);
            }
        });
    }

    /**
     * A category whose parentId names an existing group joins it; any other starts a new group.
     */
    private void attachClassify(HomeWorkBean homeWorkBean, List<HomeWorkBean> groups, HomeworkClassifyBean classify) {
        for (HomeWorkBean group : groups) {
            // A parentId of 0 or below never matches, so such a category always starts a new
            // group. Example: if a group with id 7 exists, a category with parentId 7 is appended
            // to that group's list and the method returns; one with parentId 0 adds a new group.
            if (classify.getParentId() > 0 && group.getId() == classify.getParentId()) {
                group.getHomeworkClassifyLists().add(classify);
                return;
            }
        }
        // Reached only when no group matched; the first matching group in list order wins.
        groups.add(homeWorkBean.getBean(classify));
    }

    /**
     * Loads the homework's share status (homeworkId despite the contract's name); a failure keeps
     * the medals as they are.
     */
    @Override
    public void loadClassDetail(String homeworkId) {
        m.fetchShareStatus(homeworkId).subscribe(new HttpResultSubscriber<ShareStatusBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(ShareStatusBean shareStatusBean) {
                // The bean goes to the view as received, with no checks here.
                v.showShareStatus(shareStatusBean);
            }

            @Override
            public void onError(String status, String msg) {
            }
        });
    }
}
