/*
 * Checked exception holding a public code and msg; the constructor sets only the cause and the
 * code, so msg stays null until assigned.
 */
package com.minobex.organ.commonlib.net.error;

/**
 * A failure as shown to the user: a code (server code or one of ERROR) and a message.
 */
public class ApiException extends Exception {
    public String code;
    public String msg;

    public ApiException(Throwable throwable, String code) {
        super(throwable);
        this.code = code;
    }
}
