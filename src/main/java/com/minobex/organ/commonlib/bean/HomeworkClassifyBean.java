/*
 * Plain holder for one homework category as the server sends it, with no logic of its own.
 * parentId links it to a parent category. HomeworkPresenter treats a parentId above 0 as a link to
 * the group with the matching id, and 0 or less as top level.
 */
package com.minobex.organ.commonlib.bean;

import java.util.List;

/**
 * One category of a homework: its questions and how many are done; completeStatus 0 = not started, 1 = partly done, 2 = done.
 */
public class HomeworkClassifyBean {
    private int categoryId;
    private String categoryName;
    /**
     * 0, which is also the default when the field is absent, and negative values both mean no
     * parent to the grouping code.
     */
    private int parentId;
    private String parentCategoryName;
    /**
     * questionNum and completeNum are counts given by the server; nothing here keeps completeNum
     * at or below questionNum, or in step with questions.
     */
    private int questionNum;
    private int completeNum;
    private int completeStatus;
    /**
     * The category's own score; each question in questions carries its own score and dimension as
     * well.
     */
    private float score;
    private ResultDimensionBean dimension;
    private List<QuestionBean> questions;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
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

    public ResultDimensionBean getDimension() {
        return dimension;
    }

    public void setDimension(ResultDimensionBean dimension) {
        this.dimension = dimension;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }
}
