/*
 * ARouter path constants for the class screens: joining a class, the detail list and task detail.
 */
package com.minobex.organ.commonlib.route;

public interface ClassRoute {

    String CLASS_ENTER = "/class/FLJoinNewClassVC";

    String CLass_DETAIL = "/class/FLClassDetailListVC";

    String CLASS_TASK_DETAIL = "/class/FLWorkFlowMainVC";
}
