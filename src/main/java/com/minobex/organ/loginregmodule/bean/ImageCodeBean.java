/*
 * Plain holder filled from the captcha response. ImageCodeDialog decodes img with Base64.DEFAULT
 * into a bitmap and keeps encodeCaptha.
 */
package com.minobex.organ.loginregmodule.bean;

/**
 * 图形验证码: img 为 Base64 图片, encodeCaptha 随答案一起提交
 */
public class ImageCodeBean {
    private String img;
    private String encodeCaptha;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEncodeCaptha() {
        return encodeCaptha;
    }

    public void setEncodeCaptha(String encodeCaptha) {
        this.encodeCaptha = encodeCaptha;
    }
}
