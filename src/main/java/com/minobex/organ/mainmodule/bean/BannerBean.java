/*
 * Plain holder for one banner's picture URL and tap link, with no checks or defaults, so callers
 * must handle a missing picture or link.
 */
package com.minobex.organ.mainmodule.bean;

/**
 * A home banner: its picture and the link a tap routes.
 */
public class BannerBean {

    private String picUrl;
    private String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
