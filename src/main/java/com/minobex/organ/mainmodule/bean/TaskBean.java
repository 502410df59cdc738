/*
 * Plain holder for one homework row. Ids, names and the teacher's portrait are strings,
 * completeStatus is an integer, score is a float and endDate is a long. Callers decide what to
 * show from completeStatus, and nothing here keeps it within 0 to 4.
 */
package com.minobex.organ.mainmodule.bean;

/**
 * A homework: completeStatus 0 not started, 1 in progress, 2 resubmit, 3 expired, 4 done.
 */
public class TaskBean {

    private String homeworkId;
    private String homeworkName;
    private String className;
    private String teacherName;
    private String teacherHeadPortrait;
    private int completeStatus;
    /**
     * A float, so a score such as 87.5 keeps its fraction until a caller rounds it.
     */
    private float score;
    /**
     * Held as a long with no unit stated here; compare it only with values from the same server.
     */
    private long endDate;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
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

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
