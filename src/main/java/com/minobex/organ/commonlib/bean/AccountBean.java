/*
 * Account record holding timestamps, a user id and the field orange, from which getMobile derives
 * the mobile number.
 */
package com.minobex.organ.commonlib.bean;

import android.util.Base64;

import com.minobex.organ.commonlib.utils.Judge;

public class AccountBean {
    private String createTime;
    private String orange;
    private String updateTime;
    private String userId;
    private String ORANGE_KEY = "ORANGE_KEY_PLACEHOLDER";

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrange() {
        return this.orange;
    }

    public void setOrange(String orange) {
        this.orange = orange;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    // The mobile number is stored Base64-encoded in "orange"
    public String getMobile() {
        if (!Judge.isEmpty(this.orange)) {
            try {
                // Flag 0 is Base64.DEFAULT; invalid input throws, the stack trace is printed, and
                // the method falls through to the empty string.
                return new String(Base64.decode(this.orange.getBytes(), 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
