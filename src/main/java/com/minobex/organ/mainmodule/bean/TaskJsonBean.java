/*
 * Wraps one page of homework in a single pageData list, with no page number or total.
 */
package com.minobex.organ.mainmodule.bean;

import java.util.List;

/**
 * A page of homework.
 */
public class TaskJsonBean {

    private List<TaskBean> pageData;

    public List<TaskBean> getPageData() {
        return pageData;
    }

    public void setPageData(List<TaskBean> pageData) {
        this.pageData = pageData;
    }
}
