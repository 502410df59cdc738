/*
 * Fixed login settings returned by static methods. None of them reads any state, so every call
 * gives the same value.
 */
package com.minobex.organ.loginregmodule;

/**
 * 登录配置: 学生端自动注册(DiploTalk), 应用标识与签名密钥, 协议地址
 */
public class LoginConfig {

    /**
     * Always true, so any check on it takes the same branch every time.
     */
    public static boolean isDiploTalk() {
        return true;
    }

    public static boolean isAutoRegister() {
        return true;
    }

    /**
     * 与服务端约定的签名密钥: 请求 TOTP 密钥时参与 token, 也是解密该密钥的 AES 密钥
     */
    public static String getSignKey() {
        return "wys8Organ3Stu5Kq";
    }

    public static String getAppSourceTag() {
        return "organ_student";
    }

    public static String getAuthUrl() {
        return "http://h5.portal.example/student/#/userProtocol";
    }

    public static String getPrivacyUrl() {
        return "http://h5.portal.example/student/#/userPrivacy";
    }
}
