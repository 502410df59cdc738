/*
 * Plain holder for temporary credentials for the OSS client: a key id, a secret and a security
 * token, plus the expiry given twice, once as a number and once as text.
 */
package com.minobex.organ.commonlib.bean;

/**
 * STS credentials; expiration in ms, UTCExpiration as ISO 8601 text.
 */
public class OssResultBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Held in a long because a millisecond time does not fit an int. It is the same moment as
     * UTCExpiration, but nothing here keeps the two in step.
     */
    private long expiration;
    private String UTCExpiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getUTCExpiration() {
        return UTCExpiration;
    }

    public void setUTCExpiration(String UTCExpiration) {
        this.UTCExpiration = UTCExpiration;
    }
}
