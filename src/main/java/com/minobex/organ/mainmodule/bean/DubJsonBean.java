/*
 * Wraps one page of dubs in a single pageData list, with no page number or total.
 */
package com.minobex.organ.mainmodule.bean;

import java.util.List;

/**
 * A page of excellent dubs.
 */
public class DubJsonBean {

    private List<DubBean> pageData;

    public List<DubBean> getPageData() {
        return pageData;
    }

    public void setPageData(List<DubBean> pageData) {
        this.pageData = pageData;
    }
}
