/*
 * Wraps a single videoUrl string, so lists of renditions can be parsed as objects.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * One playable rendition of a video.
 */
public class DubVideoBean extends DubBaseBean {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
