/*
 * Unchecked exception with a final code and message; the message is also the exception's own
 * message, and HttpResultSubscriber passes one to onError(Throwable).
 */
package com.minobex.organ.commonlib.net.error;

/**
 * A server answer whose code is not success.
 */
public class ResultException extends RuntimeException {
    private final String code;
    private final String msg;

    public ResultException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
