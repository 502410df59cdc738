/*
 * Data holder. status is a plain int whose values callers map themselves, and code is kept exactly
 * as given for building the share link.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * Whether a published dub may be shared: 1 yes, 0 still checking, -1/-2 no; code goes into the link.
 */
public class DubVideoVerifyBean extends DubBaseBean {

    private int status;
    private String code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
