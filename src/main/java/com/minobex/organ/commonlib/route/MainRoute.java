/*
 * ARouter path constants for the splash, study, homework and message screens.
 */
package com.minobex.organ.commonlib.route;

public interface MainRoute {

    String SPLASH = "/main/splash";

    String STUDY = "/main/study";

    String HOMEWORK = "/main/homework";

    String MSG = "/main/FLMyMessageVC";
}
