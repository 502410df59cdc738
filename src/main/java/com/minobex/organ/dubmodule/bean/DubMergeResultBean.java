/*
 * The status is a free-form string, so callers compare it with the expected values themselves; no
 * enum or check guards it here.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * The merge of the dubbed lines onto the silent video: status success, fail or pending, and the result.
 */
public class DubMergeResultBean extends DubBaseBean {

    private String status;
    private String videoUrl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
