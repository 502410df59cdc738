/*
 * Holds profile score counts; the two completion counts come back as stored, and the time count is
 * stored as an int but returned as a float.
 */
package com.minobex.organ.profilemodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

public class ScoreBean extends BaseBean {
    private int completeHomeworkNum;
    private int completeQuestionNum;
    private int doQuestionTimeNum;

    public int getCompleteHomeworkNum() {
        return completeHomeworkNum;
    }

    public void setCompleteHomeworkNum(int completeHomeworkNum) {
        this.completeHomeworkNum = completeHomeworkNum;
    }

    public int getCompleteQuestionNum() {
        return completeQuestionNum;
    }

    public void setCompleteQuestionNum(int completeQuestionNum) {
        this.completeQuestionNum = completeQuestionNum;
    }

    public float getDoQuestionTimeNum() {
        // Multiplying by 1.0f makes the division use float math, so the remainder is kept: a
        // stored 90 returns 1.5, where int division would give 1.
        float s = doQuestionTimeNum * 1.0f / 60;
        return s;
    }

    public void setDoQuestionTimeNum(int doQuestionTimeNum) {
        this.doQuestionTimeNum = doQuestionTimeNum;
    }
}
