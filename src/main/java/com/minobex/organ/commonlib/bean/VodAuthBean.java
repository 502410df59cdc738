/*
 * Holds the three strings one video upload needs: the id the video gets, the upload auth and the
 * upload address, each set and read through plain accessors.
 */
package com.minobex.organ.commonlib.bean;

/**
 * Upload credentials of one video.
 */
public class VodAuthBean {
    private String videoId;
    private String uploadAuth;
    private String uploadAddress;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }
}
