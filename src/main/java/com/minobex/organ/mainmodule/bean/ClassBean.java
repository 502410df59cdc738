/*
 * Plain holder for one joined class. Ids and names are strings, joinTag is a number, and the start
 * and end dates are long numbers whose unit is set by the server. There is no logic here, so
 * checking joinTag against 2 is left to callers.
 */
package com.minobex.organ.mainmodule.bean;

/**
 * A class the student joined; joinTag 2 means the student left it.
 */
public class ClassBean {

    private String classId;
    private String className;
    private String teacherName;
    /**
     * Only the value 2 has a stated meaning; any other value is passed through unchanged.
     */
    private int joinTag;
    private long classStartDate;
    private long classEndDate;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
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

    public int getJoinTag() {
        return joinTag;
    }

    public void setJoinTag(int joinTag) {
        this.joinTag = joinTag;
    }

    public long getClassStartDate() {
        return classStartDate;
    }

    public void setClassStartDate(long classStartDate) {
        this.classStartDate = classStartDate;
    }

    public long getClassEndDate() {
        return classEndDate;
    }

    public void setClassEndDate(long classEndDate) {
        this.classEndDate = classEndDate;
    }
}
