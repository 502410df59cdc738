/*
 * Data holder for one stored answer: an int score, the recording reference in stuUri and the
 * evaluation strings in answer. It has plain getters and setters.
 */
package com.minobex.organ.dubmodule.bean;

import java.util.List;

/**
 * The student's stored answer to one subtitle line: score, recording and evaluation JSON.
 */
public class DubStuAnswerBean extends DubBaseBean {

    private int score;
    private String stuUri;
    /**
     * Null until set. The getter hands back the same list, not a copy.
     */
    private List<String> answer;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStuUri() {
        return stuUri;
    }

    public void setStuUri(String stuUri) {
        this.stuUri = stuUri;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
