/*
 * Plain data holder for one showcased dub: organisation, student and class names, score, creation
 * time, two images, the video and the question's words and phrases. Every field starts at null or
 * zero and changes only through its setter. There is no validation or logic, so the reading code
 * handles missing values.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * An excellent dub of a student with the question's words and phrases.
 */
public class DubGoodOpusBean extends DubBaseBean {

    private String orgName;
    private String stuName;
    private String className;
    /**
     * A float, unlike the int score in DubStuAnswerBean, so fractional scores are kept.
     */
    private float score;
    /**
     * Stored as a long with no unit fixed here; the reading code decides how to turn it into a
     * date.
     */
    private long createTime;
    /**
     * Image reference for the student's portrait. coverPic is a separate image field and is set
     * independently.
     */
    private String studentHeadPortrait;
    private String coverPic;
    private String videoUrl;
    private String words;
    private String phrases;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStudentHeadPortrait() {
        return studentHeadPortrait;
    }

    public void setStudentHeadPortrait(String studentHeadPortrait) {
        this.studentHeadPortrait = studentHeadPortrait;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getPhrases() {
        return phrases;
    }

    public void setPhrases(String phrases) {
        this.phrases = phrases;
    }
}
