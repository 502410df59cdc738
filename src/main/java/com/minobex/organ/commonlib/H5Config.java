/*
 * Page addresses are computed once, when H5Host is first loaded, so a later setBaseUrl or stage
 * change does not move them.
 */
package com.minobex.organ.commonlib;

/**
 * Addresses of the H5 pages opened in the hybrid browser.
 */
public class H5Config {

    public static class H5Host {
        public static final String EXERCISE_PAGE = GlobalConfig.getDomainByName("h5") + "/exercise/index.html";
        public static final String EXERCISE_SUB_BACK = GlobalConfig.getDomainByName("h5") + "/exercise/review.html";
    }
}
