/*
 * Plain holder filled from the version-check reply: a code string and a nested DataBean of four
 * strings. Nothing in this class parses or compares the versions.
 */
package com.minobex.organ.commonlib.bean;

/**
 * Answer of the version check.
 */
public class CheckUpdateBean {
    /**
     * Kept as text, so any check against it has to be a string comparison.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String downloadUrl;
        /**
         * Versions are plain strings; putting them in order needs numeric parsing, since a text
         * comparison places "1.10" before "1.9".
         */
        private String latestVersion;
        private String updateDesc;
        private String minimumVersion;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public void setLatestVersion(String latestVersion) {
            this.latestVersion = latestVersion;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }

        public String getMinimumVersion() {
            return minimumVersion;
        }

        public void setMinimumVersion(String minimumVersion) {
            this.minimumVersion = minimumVersion;
        }
    }
}
