/*
 * Data holder for a published dub's share page: video URL, title and a float score. It has plain
 * getters and setters and no checks.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * A published dub: its video, title and score.
 */
public class DubSharePageBean extends DubBaseBean {

    private String videoUrl;
    private String title;
    /**
     * Float score, 0 until set.
     */
    private float score;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
