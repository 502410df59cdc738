/*
 * Carries the data for one word question: the word with its feature, phonetic sign, Chinese
 * explanation, body text, picture and audio. It also holds an example sentence with its
 * explanation, audio and picture, and a list of WordOptionBean choices. It extends BaseBean. Every
 * accessor stores or returns its field unchanged and derives nothing. So, unlike ReadConfigBean,
 * audioTime is returned exactly as set, as a long and without division.
 */
package com.minobex.organ.wordsmodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

import java.util.List;

public class WordConfigBean  extends BaseBean {

    private String body;
    private String feature;
    /**
     * The word's own picture; examplePicUrl is a separate field, and neither setter changes the
     * other.
     */
    private String picUrl;
    private String word;
    /**
     * Returned unscaled by getAudioTime, unlike ReadConfigBean, whose getter divides by 1000.
     */
    private long audioTime;
    private String audioUrl;
    private String chExplain;
    private String ukPhoneticSign;
    /**
     * setOptions keeps the caller's list reference, so later changes to that list show through
     * getOptions. The field stays null until it is set.
     */
    private List<WordOptionBean> options;
    private String example;
    private String exampleExplain;
    private String exampleAudioUrl;
    private String examplePicUrl;

    public String getExamplePicUrl() {
        return examplePicUrl;
    }

    public void setExamplePicUrl(String examplePicUrl) {
        this.examplePicUrl = examplePicUrl;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExampleExplain() {
        return exampleExplain;
    }

    public void setExampleExplain(String exampleExplain) {
        this.exampleExplain = exampleExplain;
    }

    public String getExampleAudioUrl() {
        return exampleAudioUrl;
    }

    public void setExampleAudioUrl(String exampleAudioUrl) {
        this.exampleAudioUrl = exampleAudioUrl;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getChExplain() {
        return chExplain;
    }

    public void setChExplain(String chExplain) {
        this.chExplain = chExplain;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUkPhoneticSign() {
        return ukPhoneticSign;
    }

    public void setUkPhoneticSign(String ukPhoneticSign) {
        this.ukPhoneticSign = ukPhoneticSign;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<WordOptionBean> getOptions() {
        return options;
    }

    public void setOptions(List<WordOptionBean> options) {
        // Stores the same list object; no copy is made.
        this.options = options;
    }

}
