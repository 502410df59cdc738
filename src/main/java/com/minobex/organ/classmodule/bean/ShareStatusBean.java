/*
 * Single flag answered by ClassModel.fetchShareStatus, read with isStatus.
 */
package com.minobex.organ.classmodule.bean;

/**
 * Whether the homework's dub has been shared.
 */
public class ShareStatusBean {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
