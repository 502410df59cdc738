/*
 * A single boolean status, false until set. isStatus follows the naming for boolean getters.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * Whether the student has shared the dub.
 */
public class ShareStatusBean extends DubBaseBean {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
