/*
 * Holder whose fields can be set only through createWebBean; ShareDialog reads url, title and
 * summary into the WeChat message and decodes imagePath for the thumbnail.
 */
package com.minobex.organ.commonlib.share;

/**
 * What ShareDialog shares: a web page with title, summary and a thumbnail image file.
 */
public class ShareBean {
    private String title;
    private String summary;
    private String url;
    private String imagePath;

    /**
     * A null or unreadable imagePath just leaves the shared message without a thumbnail.
     */
    public static ShareBean createWebBean(String title, String summary, String url, String imagePath) {
        ShareBean bean = new ShareBean();
        bean.title = title;
        bean.summary = summary;
        bean.url = url;
        bean.imagePath = imagePath;
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
