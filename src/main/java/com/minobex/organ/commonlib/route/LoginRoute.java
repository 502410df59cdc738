/*
 * ARouter paths for the login, SMS sending, phone change and password setting screens.
 */
package com.minobex.organ.commonlib.route;

public interface LoginRoute {

    String LOGIN = "/user/FLLoginVerVC";

    String SEND_MSG = "/user/sendSms";

    String CHANGE_MOBILE = "/user/FLMineChangePhoneVC";

    String SET_PASSWORD = "/user/FLMineSetPWVC";


}
