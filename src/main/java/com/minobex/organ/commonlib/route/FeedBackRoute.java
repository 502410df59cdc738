/*
 * ARouter path constants for the feedback and report screens.
 */
package com.minobex.organ.commonlib.route;

public interface FeedBackRoute {

    String FEEDBACK = "/feedback/feedback";

    String REPORT = "/feedback/report";
}
