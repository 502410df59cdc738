/*
 * Holds an earlier answer as a list of strings, and is shared by ReadQuestionBean and WordBean.
 */
package com.minobex.organ.wordsmodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

import java.util.List;

/**
 * The answer the student already gave to a question.
 */
public class StuAnswerBean extends BaseBean {

    private List<String> answer;

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
