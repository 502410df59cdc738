/*
 * Plain holder for one dub: the question it answers, its video and cover picture URLs, and the
 * student's name and numeric id.
 */
package com.minobex.organ.mainmodule.bean;

/**
 * An excellent dub on the home tab.
 */
public class DubBean {

    private String questionId;
    private String videoUrl;
    private String coverPic;
    private String stuName;
    /**
     * stuId is an int while questionId is a string, so the two kinds of id cannot be used
     * interchangeably.
     */
    private int stuId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }
}
