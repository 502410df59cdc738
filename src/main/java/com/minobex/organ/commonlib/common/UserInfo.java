/*
 * Data object for the logged-in student: id, name, head-portrait string, whether a password is
 * set, a profile-completion flag and an optional trial-account part.
 */
package com.minobex.organ.commonlib.common;

import com.minobex.organ.commonlib.bean.TrialUserBean;

/**
 * The logged-in student; completeFlag 1 = profile complete.
 */
public class UserInfo {
    private int stuId;
    private String studentName;
    private String studentHeadPortrait;
    private boolean hasPwd;
    /**
     * Kept as an int rather than a boolean; only the value 1 is documented, as profile complete.
     */
    private int completeFlag;
    /**
     * Null until setTrialUser is called; when present, its expireTime is in milliseconds.
     */
    private TrialUserBean trialUser;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentHeadPortrait() {
        return studentHeadPortrait;
    }

    public void setStudentHeadPortrait(String studentHeadPortrait) {
        this.studentHeadPortrait = studentHeadPortrait;
    }

    public boolean getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    public TrialUserBean getTrialUser() {
        return trialUser;
    }

    public void setTrialUser(TrialUserBean trialUser) {
        this.trialUser = trialUser;
    }
}
