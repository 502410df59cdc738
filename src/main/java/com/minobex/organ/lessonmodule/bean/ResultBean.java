/*
 * Holds a student's overall result for one homework category: ids, an overall score, a dimension
 * breakdown and a list of per-question ResultAnswerBean entries. LessonModel.getResult delivers it
 * wrapped in an HttpResult, and LessonResultView.showResult receives it.
 */
package com.minobex.organ.lessonmodule.bean;

import com.minobex.organ.commonlib.bean.ResultDimensionBean;

import java.util.List;

public class ResultBean {

    /**
     * homewkId : 1325
     * stuId : 17
     * categoryId : 56
     * score : 23.3
     * dimension : {"accurate":23.3,"fluency":null,"complete":null}
     */

    private String homewkId;
    private int stuId;
    private int categoryId;
    private double score;
    private ResultDimensionBean dimension;
    /**
     * This field is not in the sample above; it stays null unless the JSON supplies an answer
     * array.
     */
    private List<ResultAnswerBean> answer;

    public List<ResultAnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<ResultAnswerBean> answer) {
        this.answer = answer;
    }

    public String getHomewkId() {
        return homewkId;
    }

    public void setHomewkId(String homewkId) {
        this.homewkId = homewkId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public ResultDimensionBean getDimension() {
        return dimension;
    }

    public void setDimension(ResultDimensionBean dimension) {
        this.dimension = dimension;
    }
}
