/*
 * Drives the home screen. Each load method subscribes to one HomeModel request, registers the
 * Disposable through addSubscription, and turns the HttpResult outcome into a single HomeView
 * call. loadHomeData starts all seven requests in a row without waiting on any of them; each
 * callback touches only its own section, so their completion order does not matter. Where a list
 * is expected, an empty bean is replaced by a new empty ArrayList. The referer setting goes to
 * SPUtils instead of the view.
 */
package com.minobex.organ.mainmodule.presenter;

import com.minobex.organ.commonlib.bean.Config;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.mainmodule.bean.BannerBean;
import com.minobex.organ.mainmodule.bean.ClassBean;
import com.minobex.organ.mainmodule.bean.ClassJsonBean;
import com.minobex.organ.mainmodule.bean.DubBean;
import com.minobex.organ.mainmodule.bean.DubJsonBean;
import com.minobex.organ.mainmodule.bean.TaskBean;
import com.minobex.organ.mainmodule.bean.TaskJsonBean;
import com.minobex.organ.mainmodule.contract.HomePresenter;
import com.minobex.organ.mainmodule.contract.HomeView;
import com.minobex.organ.mainmodule.model.HomeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BasePresenter's type arguments are what let m and v below be used as HomeModel and HomeView.
 */
public class HomePresenterImpl extends BasePresenter<HomeModel, HomeView> implements HomePresenter {

    public HomePresenterImpl(HomeView view) { super(view); }

    /**
     * Returns a new HomeModel on each call; HomeModel declares no fields, so separate instances
     * behave alike.
     */
    @Override
    public HomeModel getModel() { return new HomeModel(); }

    /**
     * Every section, the two counts and the image referer.
     */
    @Override
    public void loadHomeData() {
        // Banners start first and the referer last, but the requests are independent, so
        // reordering these calls changes only the order in which they start.
        loadBanners();
        loadUnreadCount();
        loadTotalCount();
        loadTasks(1);
        loadDubs();
        loadClasses();
        loadReferer();
    }

    @Override
    public void loadTasks(int page) {
        // Loads the given page; loadHomeData passes 1.
        m.fetchTasks(page).subscribe(new HttpResultSubscriber<TaskJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable with the presenter keeps this request tracked
                // alongside the others it started.
                addSubscription(d);
            }

            @Override
            public void onSuccess(TaskJsonBean beanList) {
                // Only the bean is checked, not its page list, which goes to the view exactly as
                // getPageData returns it.
                if (!Judge.isEmpty(beanList)) {
                    v.showTasks(beanList.getPageData());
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

    @Override
    public void loadDubs() {
        m.fetchDubs().subscribe(new HttpResultSubscriber<DubJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(DubJsonBean dubJsonBean) {
                // Both the bean and its page list must be non-empty; if either check fails, an
                // empty list is sent instead.
                if (!Judge.isEmpty(dubJsonBean) && !Judge.isEmpty(dubJsonBean.getPageData())) {
                    v.showDubs(dubJsonBean.getPageData());
                } else {
                    v.showDubs(new ArrayList<DubBean>());
                }
            }

            @Override
            public void onError(String status, String msg) {
                v.showDubError(msg);
            }
        });
    }

    @Override
    public void loadClasses() {
        m.fetchClasses().subscribe(new HttpResultSubscriber<ClassJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(ClassJsonBean beanList) {
                // Same two-level check as loadDubs: the class list reaches the view only when the
                // bean and its page list are both non-empty.
                if (!Judge.isEmpty(beanList) && !Judge.isEmpty(beanList.getPageData())) {
                    v.showClasses(beanList.getPageData());
                } else {
                    v.showClasses(new ArrayList<ClassBean>());
                }
            }

            @Override
            public void onError(String status, String msg) {
                v.showClassError(msg);
            }
        });
    }

    @Override
    public void loadUnreadCount() {
        m.fetchUnreadCount().subscribe(new HttpResultSubscriber<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(Integer integer) {
                // The Integer is auto-unboxed into the int parameter of showUnreadCount.
                v.showUnreadCount(integer);
            }

            @Override
            public void onError(String status, String msg) {
                v.showUnreadCountError(msg);
            }
        });
    }

    @Override
    public void loadTotalCount() {
        m.fetchTotalCount().subscribe(new HttpResultSubscriber<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(Integer integer) {
                v.showTotalCount(integer);
            }

            @Override
            public void onError(String status, String msg) {

            }
        });
    }

    @Override
    public void loadBanners() {
        m.fetchBanners().subscribe(new HttpResultSubscriber<List<BannerBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onSuccess(List<BannerBean> bannerBeans) {
                        // The banner response is a plain list, so one emptiness check is enough
                        // before showBanners.
                        if (!Judge.isEmpty(bannerBeans)) {
                            v.showBanners(bannerBeans);
                        } else {
                            v.showBanners(new ArrayList<BannerBean>());
                        }
                    }

                    @Override
                    public void onError(String status, String msg) {
                        v.showBannerError(msg);
                    }
                });
    }

    @Override
    public void loadReferer() {
        // Requests just the referer config type, and the result goes to SPUtils storage instead of
        // the view.
        m.fetchConfigs(Arrays.asList("referer"))
                .subscribe(new HttpResultSubscriber<List<Config>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                       addSubscription(d);
                    }

                    @Override
                    public void onSuccess(List<Config> configs) {
                        // A value is stored only when the list is non-empty and contains
                        // Config.getReferer(), a match that rests on Config's equals; the first
                        // entry's value is then saved under the key referer, otherwise the stored
                        // value is left as it was.
                        if(!Judge.isEmpty(configs)  && configs.contains(Config.getReferer())){
                            SPUtils.save("referer", configs.get(0).getConfigValue());
                        }
                    }

                    @Override
                    public void onError(String status, String msg) {
                    }
                });
    }
}
