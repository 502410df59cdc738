package org.lzh.framework.updatepluginlib.model;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  the parsed answer of a version check. */
public class Update {
    private String updateUrl;
    private String updateContent;
    private String versionName;
    private int versionCode;
    private boolean forced;
    private boolean ignore;

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isForced() {
        return forced;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }
}
