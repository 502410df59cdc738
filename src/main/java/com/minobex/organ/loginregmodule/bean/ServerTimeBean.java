/*
 * Server clock from getServerTime, held as a string under the field name server_time.
 */
package com.minobex.organ.loginregmodule.bean;

public class ServerTimeBean {
    private String server_time;

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }
}
