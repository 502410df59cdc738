/*
 * One unit of a class: its order number, name and homework list. Each field has a plain getter and
 * setter.
 */
package com.minobex.organ.classmodule.bean;

import java.util.List;

/**
 * One unit of a class with its homework.
 */
public class UnitHomeWorkBean {

    private int unitOrderNum;
    private String unitName;
    /**
     * Null until set, because the field has no initial list.
     */
    private List<ClassHomeworkBean> homewkList;

    public int getUnitOrderNum() {
        return unitOrderNum;
    }

    public void setUnitOrderNum(int unitOrderNum) {
        this.unitOrderNum = unitOrderNum;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<ClassHomeworkBean> getHomewkList() {
        return homewkList;
    }

    public void setHomewkList(List<ClassHomeworkBean> homewkList) {
        this.homewkList = homewkList;
    }
}
