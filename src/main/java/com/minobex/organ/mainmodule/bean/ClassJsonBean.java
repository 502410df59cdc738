/*
 * Holds the pageData class list that arrives as the payload of queryClasses.
 */
package com.minobex.organ.mainmodule.bean;

import java.util.List;

/**
 * 描述: 班级列表实体
 */

public class ClassJsonBean {

    private List<ClassBean> pageData;

    public List<ClassBean> getPageData() {
        return pageData;
    }

    public void setPageData(List<ClassBean> pageData) {
        this.pageData = pageData;
    }
}
