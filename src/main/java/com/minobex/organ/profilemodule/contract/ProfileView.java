/*
 * View callbacks that receive the user, score and account data, each loaded by a separate request
 * in ProfilePresenter.
 */
package com.minobex.organ.profilemodule.contract;

import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.profilemodule.bean.ScoreBean;

public interface ProfileView extends BaseContract.IView {
    void onUserInfoLoaded(UserInfo userInfo);

    void onScoreLoaded(ScoreBean scoreBean);

    void onAccountLoaded(AccountBean accountBean);
}
