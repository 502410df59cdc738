/*
 * Generic envelope deserialized from every answer: a string code, a message, a payload of type T
 * and an error string; HttpResultSubscriber checks the code and passes on either data or msg.
 */
package com.minobex.organ.commonlib.net;

/**
 * Envelope of every server answer: code "200" means success and data holds the payload.
 */
public class HttpResult<T> {
    private String code;
    private String msg;
    private T data;
    private String error;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
