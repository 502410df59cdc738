/*
 * Keeps the logged-in session as three records: SSO info, user-center info and user info. Each
 * record is cached in a field and mirrored as JSON in preferences under the Constants keys.
 * Getters return the cached object or lazily rebuild it from preferences; the SSO and user-center
 * getters wipe the stored entry when parsing fails. isLogin needs all three records, and
 * getAccessToken and getUserInfoJson rely on it to load them first. logout posts a LoginOutEvent
 * with the current student id, blanks the stored records and phone, releases the LeadManager
 * dialog and clears the fields.
 */
package com.minobex.organ.commonlib.common;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import common.json.util.JsonUtils;

import com.minobex.organ.commonlib.bean.SSOBean;
import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.event.LoginOutEvent;
import com.minobex.organ.commonlib.manager.LeadManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;

public class UserManager {

    private static volatile UserManager instance;
    private UserCenterBean centerBean;

    private UserInfo currentUser;

    private SSOBean ssoBean;

    private UserInfo tempUser;

    /**
     * Double-checked locking; the volatile field stops other threads from seeing a half-built
     * instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {

    }

    /**
     * Empty input is ignored, so this cannot clear the user; logout does that.
     */
    public void saveUser(UserInfo bean) {
        if (Judge.isEmpty(bean))
            return;
        this.currentUser = bean;
        SPUtils.save(Constants.USER_USERINFO, JsonUtils.toJson(bean));
    }

    public void saveUserCenter(UserCenterBean bean) {
        if (bean != null) {
            this.centerBean = bean;
            SPUtils.save(Constants.USER_CENTERINFO, JsonUtils.toJson(bean));
        }
    }

    public void saveSSOInfo(SSOBean bean) {
        if (bean != null) {
            this.ssoBean = bean;
            SPUtils.save(Constants.USER_SSOINFO, JsonUtils.toJson(bean));
        }
    }

    /**
     * Rebuilds only when the cache is empty; a parsed record without a granting ticket counts as
     * logged out, so its stored copy is blanked and null is returned.
     */
    public SSOBean getSSOInfo() {
        if (Judge.isEmpty(ssoBean)) {
            String obj = SPUtils.get(Constants.USER_SSOINFO, "");
            try {
                if (!Judge.isEmpty(obj))
                    ssoBean = JsonUtils.fromJson(obj, SSOBean.class);
                if (!Judge.isEmpty(ssoBean) && Judge.isEmpty(ssoBean.getGrantingTicket())) {
                    SPUtils.save(Constants.USER_SSOINFO, "");
                    ssoBean = null;
                }
            } catch (Exception e) {
                // Corrupt stored JSON is wiped so the next call does not fail the same way again.
                SPUtils.save(Constants.USER_SSOINFO, "");
                return null;
            }
        }
        return ssoBean;
    }

    public UserCenterBean getUserCenter() {
        if (Judge.isEmpty(centerBean)) {
            String obj = SPUtils.get(Constants.USER_CENTERINFO, "");
            try {
                if (!Judge.isEmpty(obj)) {
                    centerBean = JsonUtils.fromJson(obj, UserCenterBean.class);
                }
            } catch (Exception e) {
                SPUtils.save(Constants.USER_CENTERINFO, "");
                return null;
            }
        }
        return centerBean;
    }

    /**
     * Unlike the two getters above, this has no try block, so anything fromJson throws goes to the
     * caller.
     */
    public UserInfo getUser() {
        if (Judge.isEmpty(currentUser)) {
            String obj = SPUtils.get(Constants.USER_USERINFO, "");
            if (!Judge.isEmpty(obj))
                currentUser = JsonUtils.fromJson(obj, UserInfo.class);
        }
        return currentUser;
    }

    public String getAccessToken() {
        // isLogin has just loaded the user center into its field, so getUserCenter() is not null
        // here.
        if (isLogin()) return getUserCenter().getAccessToken();
        return "";
    }

    public String getUserInfoJson() {
        // Reads the field directly because the getUser() call inside isLogin has just filled it.
        if (isLogin()) return JsonUtils.toJson(currentUser);
        return "未登录";
    }

    /**
     * Reads only the cached field, with no lazy load, so it gives 0 until getUser() or saveUser()
     * has run.
     */
    public int getStuId() {
        if (!Judge.isEmpty(currentUser)) return currentUser.getStuId();
        return 0;
    }

    public void updateName(String name) {
        // Loads from preferences first if needed, so a rename works after a restart; then the
        // whole user is saved again.
        currentUser = getUser();
        if (currentUser != null) {
            currentUser.setStudentName(name);
            saveUser(currentUser);
        }
    }

    public UserInfo getTempUser() {
        return tempUser;
    }

    public void setTempUser(UserInfo tempUser) {
        this.tempUser = tempUser;
    }

    /**
     * 登陆
     */
    public void login(UserInfo userInfo) {
        saveUser(userInfo);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Posted before anything is cleared, so getStuId() still sees the outgoing user.
        LoginOutEvent.post(getStuId());
        SPUtils.save(Constants.USER_CENTERINFO, "");
        SPUtils.save(Constants.USER_USERINFO, "");
        SPUtils.save(Constants.USER_SSOINFO, "");
        SPUtils.save(Constants.USER_Mobile, "");
        LeadManager.getInstance().release();
        // Clears the in-memory SSO, user-center and user so the next getters read the blanked
        // preferences and return null.
        ssoBean = null;
        centerBean = null;
        currentUser = null;
    }

    public void saveUserPhone(String phone){
        if (TextUtils.isEmpty(phone)) return;
        SPUtils.save(Constants.USER_Mobile,phone);
    }

    public String getUserPhone() {
        String phone = SPUtils.get(Constants.USER_Mobile);
        return phone;
    }

    /**
     * 是否已经登陆
     * (依据是SSO对象、用户中心对象和用户对象是否都存在)
     */
    public boolean isLogin() {
        // Each getter may reload from preferences, so this check also fills all three caches.
        return Judge.isNotEmpty(getSSOInfo()) && !Judge.isEmpty(getUserCenter())
                && !Judge.isEmpty(getUser());
    }

    /**
     * 退出登录并跳至登录页面
     */
    public void logoutAndJumpLogin() {
        //先跳页
        String path = "/user/FLLoginVerVC";
        ARouter.getInstance().build(path).navigation();
        logout();
    }
}
