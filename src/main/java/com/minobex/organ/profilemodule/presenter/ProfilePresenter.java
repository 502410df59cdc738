/*
 * Loads the profile screen's data in three independent requests, each pushing its result to its
 * own ProfileView callback, so they can be run in any order. loadUserInfo also stores the first
 * returned student in UserManager before the view sees it. Errors from all three requests end
 * without any view callback, so the view keeps whatever it showed before.
 */
package com.minobex.organ.profilemodule.presenter;

import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.mvp.BasePresenter;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.profilemodule.ProfileModel;
import com.minobex.organ.profilemodule.bean.ScoreBean;
import com.minobex.organ.profilemodule.contract.ProfileView;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class ProfilePresenter extends BasePresenter<ProfileModel, ProfileView> implements BaseContract.IPresenter {
    public ProfilePresenter(ProfileView view) {
        super(view);
    }

    @Override
    public ProfileModel getModel() {
        return new ProfileModel();
    }

    public void loadUserInfo() {
        m.getStudents().subscribe(new HttpResultSubscriber<List<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(List<UserInfo> studentInfos) {
                // A list that Judge.isEmpty reports as empty is skipped, leaving both UserManager
                // and the view unchanged.
                if (!Judge.isEmpty(studentInfos)) {
                    // Only the first entry is used, and any further students in the list are
                    // ignored.
                    UserInfo userInfo = studentInfos.get(0);
                    // Saved before the callback, so code that onUserInfoLoaded runs reads the new
                    // user from UserManager.
                    UserManager.getInstance().saveUser(userInfo);
                    v.onUserInfoLoaded(userInfo);
                }
            }

            @Override
            public void onError(String status, String msg) {

            }
        });

    }

    public void loadScore() {
        m.getScoreStatistics().subscribe(new HttpResultSubscriber<ScoreBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(ScoreBean userInfo) {
                ScoreBean scoreBean = userInfo;
                v.onScoreLoaded(scoreBean);
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    public void loadAccount() {
        m.getAccountInfo().subscribe(new HttpResultSubscriber<AccountBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(AccountBean accountBean) {
                // The account bean goes straight to the view and is not cached anywhere.
                v.onAccountLoaded(accountBean);
            }

            @Override
            public void onError(String status, String msg) {

            }
        });
    }
}
