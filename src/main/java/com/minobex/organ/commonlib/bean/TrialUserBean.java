/*
 * Plain holder for a trial account's end time, which UserInfo carries through getTrialUser.
 */
package com.minobex.organ.commonlib.bean;

/**
 * Trial account; it ends at expireTime (ms).
 */
public class TrialUserBean {
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
