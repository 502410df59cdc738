/*
 * ARouter paths for the two web screens; Router passes each one its URL as urlStr.
 */
package com.minobex.organ.commonlib.route;

public interface BrowserRoute {

    String H5 = "/browser/FLWebCommonVC";

    String Hybrid = "/browser/hybrid";
}
