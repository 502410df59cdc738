// Stand-in for the Aliyun VOD upload Android SDK (not served), called members only.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
