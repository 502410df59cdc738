/*
 * Thin static wrappers that mark a page's start and end for MobclickAgent; each onPageStart should
 * be matched by an onPageEnd with the same pageId.
 */
package com.minobex.organ.commonlib.manager;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics (time spent per page) through Umeng analytics.
 */
public class StatisticsManager {

    public static void onPageStart(String pageId) {
        MobclickAgent.onPageStart(pageId);
    }

    public static void onPageEnd(String pageId) {
        MobclickAgent.onPageEnd(pageId);
    }
}
