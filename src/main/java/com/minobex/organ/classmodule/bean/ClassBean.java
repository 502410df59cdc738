/*
 * Data holder for one class with a getter and setter per field. ClassModel.fetchClasses returns a
 * list of these for an invite code.
 */
package com.minobex.organ.classmodule.bean;

/**
 * A class found by invite code or shown in class detail; joinTag 1 = joined, classStatus 1 = ended.
 */
public class ClassBean {

    /**
     * int, the same type ClassModel.joinClass takes for the class to join.
     */
    private int classId;
    private String className;
    private String teacherName;
    private String teacherHeadPortrait;
    private String orgName;
    /**
     * Only the value 1 has a documented meaning; other values are left to the caller.
     */
    private int joinTag;
    /**
     * Only the value 1 has a documented meaning; other values are left to the caller.
     */
    private int classStatus;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherHeadPortrait() {
        return teacherHeadPortrait;
    }

    public void setTeacherHeadPortrait(String teacherHeadPortrait) {
        this.teacherHeadPortrait = teacherHeadPortrait;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getJoinTag() {
        return joinTag;
    }

    public void setJoinTag(int joinTag) {
        this.joinTag = joinTag;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }
}
