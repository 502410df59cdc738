/*
 * One question's id, score and score dimensions, as sent inside a category's questions list;
 * questionId is a string, while category ids are ints.
 */
package com.minobex.organ.commonlib.bean;

/**
 * One question of a homework category with its score.
 */
public class QuestionBean {
    private String questionId;
    private float score;
    private ResultDimensionBean dimension;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public ResultDimensionBean getDimension() {
        return dimension;
    }

    public void setDimension(ResultDimensionBean dimension) {
        this.dimension = dimension;
    }
}
