/*
 * Holds one read-aloud question: its id, a numeric category, its ReadConfigBean and any earlier
 * StuAnswerBean. Like the other word beans, it extends BaseBean.
 */
package com.minobex.organ.wordsmodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

/**
 * One read-aloud question (category 2 words and phrases, 3 sentences).
 */
public class ReadQuestionBean extends BaseBean {

    private String questionId;
    /**
     * Stored as an int, so the question kind is told apart only by the category numbers named in
     * the class comment.
     */
    private int categoryId;
    private ReadConfigBean config;
    /**
     * Stays null unless the data sets it, so callers must check it before reading a previous
     * answer.
     */
    private StuAnswerBean stuAnswer;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ReadConfigBean getConfig() {
        return config;
    }

    public void setConfig(ReadConfigBean config) {
        this.config = config;
    }

    public StuAnswerBean getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(StuAnswerBean stuAnswer) {
        this.stuAnswer = stuAnswer;
    }
}
