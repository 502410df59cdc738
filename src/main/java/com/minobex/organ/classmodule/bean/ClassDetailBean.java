/*
 * Holds a class detail response: the class's own info and its list of units. Each unit carries its
 * homework list, which ClassUnitAdapter renders as a nested list.
 */
package com.minobex.organ.classmodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

import java.util.List;

public class ClassDetailBean extends BaseBean {

    private ClassBean classInfo;
    private List<UnitHomeWorkBean> unitInfos;

    public ClassBean getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassBean classInfo) {
        this.classInfo = classInfo;
    }

    public List<UnitHomeWorkBean> getUnitInfos() {
        return unitInfos;
    }

    public void setUnitInfos(List<UnitHomeWorkBean> unitInfos) {
        this.unitInfos = unitInfos;
    }

}
