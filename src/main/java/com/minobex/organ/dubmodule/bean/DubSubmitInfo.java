/*
 * Carries the list of per-question submit entries; the setter keeps the given list reference
 * rather than a copy.
 */
package com.minobex.organ.dubmodule.bean;

import java.util.List;

/**
 * @className DubSubmitInfo
 */
public class DubSubmitInfo extends DubBaseBean {

    private List<DubSubmitBean> submitList; // 题目的评测信息 list

    public List<DubSubmitBean> getSubmitList() {
        return submitList;
    }

    public void setSubmitList(List<DubSubmitBean> submitList) {
        this.submitList = submitList;
    }

}
