/*
 * ARouter path constants for the profile screens: settings, about, two test screens, completing
 * information, editing the name, and account logout with its verification step.
 */
package com.minobex.organ.commonlib.route;

public interface ProfileRoute {

    String SETTING = "/profile/setting";

    String ABOUT = "/profile/about";

    String TEST = "/profile/test";

    String TEST1 = "/profile/test1";

    String COMPLETE_INFORMATION = "/profile/completeInformation";

    String CHANGE_NAME = "/profile/FLMineEditNameVC";

    String LOGOUT_ACCOUNT = "/profile/logout_account";
    String LOGOUT_VERIFY = "/profile/logout_account_verify";
}
