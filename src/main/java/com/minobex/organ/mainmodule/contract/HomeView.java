/*
 * Receives the outcome of each home screen request from the presenter. Every section has a success
 * callback and an error callback that takes the server message, except the total count, which has
 * only showTotalCount, so a failed total count never reaches the view.
 */
package com.minobex.organ.mainmodule.contract;

import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.mainmodule.bean.BannerBean;
import com.minobex.organ.mainmodule.bean.ClassBean;
import com.minobex.organ.mainmodule.bean.DubBean;
import com.minobex.organ.mainmodule.bean.TaskBean;

import java.util.List;

public interface HomeView extends BaseContract.IView {

    void showUnreadCount(int unreadNum);

    void showUnreadCountError(String msg);

    void showTotalCount(int totalNum);

    void showTasks(List<TaskBean> tasks);

    void showTaskError(String msg);

    void showDubs(List<DubBean> dubBeanList);

    void showDubError(String msg);

    void showClasses(List<ClassBean> classBeanList);

    void showClassError(String msg);

    void showBanners(List<BannerBean> bannerBeans);

    void showBannerError(String msg);

}
