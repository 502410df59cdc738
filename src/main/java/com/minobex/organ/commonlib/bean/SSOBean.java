/*
 * Plain holder for the three strings of a single sign-on reply: grantingTicket, serviceTicket and
 * openid, with getters and setters and no checks.
 */
package com.minobex.organ.commonlib.bean;

/**
 * Tickets of a single sign-on login.
 */
public class SSOBean {
    private String grantingTicket;
    private String serviceTicket;
    private String openid;

    public String getGrantingTicket() {
        return grantingTicket;
    }

    public void setGrantingTicket(String grantingTicket) {
        this.grantingTicket = grantingTicket;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(String serviceTicket) {
        this.serviceTicket = serviceTicket;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
