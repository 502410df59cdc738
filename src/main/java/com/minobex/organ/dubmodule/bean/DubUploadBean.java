/*
 * Data holder for an upload result: url for playback and videoId for the video service. Both are
 * null until set.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * Where an uploaded recording can be played, and its VOD id.
 */
public class DubUploadBean extends DubBaseBean {

    private String url;
    private String videoId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
