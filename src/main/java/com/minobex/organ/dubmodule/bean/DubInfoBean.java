/*
 * Data holder for one dub question: its ids, a DubConfigBean with the videos and texts, and the
 * subtitle lines as DubSubsBean items. The getters return the stored references, so changing a
 * returned list or config changes this bean too.
 */
package com.minobex.organ.dubmodule.bean;

import java.util.List;

/**
 * One dub question as the question query returns it: its video config and its subtitle lines.
 */
public class DubInfoBean extends DubBaseBean {

    private String questionId;
    private int categoryId;
    /**
     * questionId and homeworkId are strings while categoryId is an int, which reads 0 until it is
     * set.
     */
    private String homeworkId;
    private DubConfigBean config;
    private List<DubSubsBean> subs;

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

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public DubConfigBean getConfig() {
        return config;
    }

    public void setConfig(DubConfigBean config) {
        this.config = config;
    }

    public List<DubSubsBean> getSubs() {
        return subs;
    }

    public void setSubs(List<DubSubsBean> subs) {
        this.subs = subs;
    }
}
