/*
 * Holds the single string returned by getTotpKey; it does no splitting or decryption itself.
 */
package com.minobex.organ.loginregmodule.bean;

/**
 * result: 加密的 TOTP 密钥, 末尾附 32 位校验
 */
public class TotpkeyBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
