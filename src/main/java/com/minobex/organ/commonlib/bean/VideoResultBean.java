/*
 * Holder with one settable string field, the play address of an uploaded video.
 */
package com.minobex.organ.commonlib.bean;

/**
 * Play address of an uploaded video.
 */
public class VideoResultBean {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
