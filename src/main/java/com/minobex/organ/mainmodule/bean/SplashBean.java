/*
 * Plain holder for one start page. showTime is a whole number of seconds, so fractions cannot be
 * expressed, and nothing here bounds its range.
 */
package com.minobex.organ.mainmodule.bean;

/**
 * A start page: its picture, its link and how many seconds it shows.
 */
public class SplashBean {

    private String picUrl;
    private String linkUrl;
    private int showTime;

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

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
