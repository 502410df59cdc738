package com.minobex.organ.loginregmodule.bean;

/**
 * 短信验证码发送结果
 */
public class PhoneCodeBean {
}
