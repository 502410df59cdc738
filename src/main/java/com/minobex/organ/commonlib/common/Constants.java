/*
 * String constants shared across the app: header-style names, preference keys under which
 * UserManager stores the logged-in SSO, user-center, user and phone records, id parameter names,
 * preference flags in SP, and error code strings in ERROR.
 */
package com.minobex.organ.commonlib.common;

public class Constants {
    public static final String XCaStage = "X-Ca-Stage";
    public static final String ACCESSTOKEN = "access-token";

    /**
     * UserManager stores the three objects below as JSON and the phone as plain text, and logout
     * blanks all four keys.
     */
    public static final String USER_SSOINFO = "USER_SSOINFO";//保存登陆后获取的SSO对象
    public static final String USER_CENTERINFO = "USER_CENTERINFO";//保存登陆后获取的CENTER对象
    public static final String USER_USERINFO = "USER_USERINFO";//保存登陆后获取的USER对象
    public static final String USER_Mobile = "USER_Mobile";//保存登录时填写的手机号
    public static final String SKEN_APPKEY = "YOUR_SKEN_APPKEY";
    public static final String SKEN_SECRET = "YOUR_SKEN_SECRET";

    public static final String STUID = "stuId";
    public static final String TCHID = "tchId";
    public static final String ORGID = "orgId";

    public interface SP {
        String IS_FIRST_OPEN = "IS_FIRST_OPEN";
        //是否需要更新
        String IS_NEED_UPDATE = "HasNewVersion";

        //不在提示文章弹幕
        String DO_NOT_NOTICE_ARTICLE = "DO_NOT_NOTICE_ARTICLE";
        //不在提示朗读练习弹幕
        String DO_NOT_NOTICE_READ = "DO_NOT_NOTICE_READ";
        //不在提示背诵练习弹幕
        String DO_NOT_NOTICE_RECITE = "DO_NOT_NOTICE_RECITE";
        //进入直播的时间
        String LIVE_TIME = "liveTime";
    }

    /**
     * 服务器错误代码
     */

    public interface ERROR {
        /**
         * These codes are plain strings, so they must be compared with equals, not ==.
         */
        String ACCESS_TOKEN_INVALID = "accessTokenInvalid";
        String ACCOUNT_EXPIRE_ERROR = "accountExpireError";
        String STU_CANCEL_ERROR = "stuCancelError";
        String STU_CLOSE_ERROR = "stuCloseError";
        String OVER_MAX_LIMIT = "overMaxLimit";
    }

}
