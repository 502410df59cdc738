/*
 * Plain data holder for one course: a display name, three textbook identifiers and a list of unit
 * order numbers. Values are stored and returned as given through getters and setters with no
 * checks, so any field may be null, and toString prints every field for logging.
 */
package com.minobex.organ.classmodule.bean;

import java.util.List;

public class CourseInfoBean {

    private String unitDisplayName;//课程名字 总在/单元
    /**
     * Kept as a separate string from textBookId; nothing here ties the two together.
     */
    private String xinGaiNianTextBookId;
    private String textBookId;
    private String textBookVersionId;
    //课程单元list
    private List<Integer> unitOrderNumNavigationList;


    public String getUnitDisplayName() {
        return unitDisplayName;
    }

    public void setUnitDisplayName(String unitDisplayName) {
        this.unitDisplayName = unitDisplayName;
    }

    public String getXinGaiNianTextBookId() {
        return xinGaiNianTextBookId;
    }

    public void setXinGaiNianTextBookId(String xinGaiNianTextBookId) {
        this.xinGaiNianTextBookId = xinGaiNianTextBookId;
    }

    public String getTextBookId() {
        return textBookId;
    }

    public void setTextBookId(String textBookId) {
        this.textBookId = textBookId;
    }

    public String getTextBookVersionId() {
        return textBookVersionId;
    }

    public void setTextBookVersionId(String textBookVersionId) {
        this.textBookVersionId = textBookVersionId;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes it also changes this
     * bean's data.
     */
    public List<Integer> getUnitOrderNumNavigationList() {
        return unitOrderNumNavigationList;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show up here.
     */
    public void setUnitOrderNumNavigationList(List<Integer> unitOrderNumNavigationList) {
        this.unitOrderNumNavigationList = unitOrderNumNavigationList;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, since string concatenation converts them.
        return "CourseInfoBean{" +
                "unitDisplayName='" + unitDisplayName + '\'' +
                ", xinGaiNianTextBookId='" + xinGaiNianTextBookId + '\'' +
                ", textBookId='" + textBookId + '\'' +
                ", textBookVersionId='" + textBookVersionId + '\'' +
                ", unitOrderNumNavigationList=" + unitOrderNumNavigationList +
                '}';
    }



}
