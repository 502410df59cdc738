/*
 * Holds one read-along item: a word with its explanation, feature and phonetic sign, audio, lyric
 * and picture URLs, and an example sentence with its explanation. Most accessors store and return
 * values unchanged, with two exceptions. getAudioTime returns the stored value divided by 1000.
 * setSentenceContent also derives picUrl from the sentence content.
 */
package com.minobex.organ.wordsmodule.bean;

import com.minobex.organ.commonlib.utils.HtmlUtils;

public class ReadConfigBean {

    private String contentVoiceText;
    private String chExplain;
    private String feature;
    private String ukPhoneticSign;
    private String word;
    /**
     * Kept exactly as passed to setAudioTime; only the getter scales it.
     */
    private int audioTime;
    private String audioUrl;
    private String lrcUrl;
    /**
     * Shared by two setters: setPicUrl sets it directly, and setSentenceContent overwrites it with
     * the image URL taken from the sentence content.
     */
    private String picUrl;
    private String sentenceChExplain;
    private String sentenceContent;

    public String getContentVoiceText() {
        return contentVoiceText;
    }

    public void setContentVoiceText(String contentVoiceText) {
        this.contentVoiceText = contentVoiceText;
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

    public int getAudioTime() {
        // Integer division truncates, so 2500 gives 2 and 999 gives 0.
        return audioTime / 1000;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        // A later call to setSentenceContent replaces this value, so call order decides which
        // picture URL remains.
        this.picUrl = picUrl;
    }

    public String getSentenceChExplain() {
        return sentenceChExplain;
    }

    public void setSentenceChExplain(String sentenceChExplain) {
        this.sentenceChExplain = sentenceChExplain;
    }

    public String getSentenceContent() {
        return sentenceContent;
    }

    public void setSentenceContent(String sentenceContent) {
        this.sentenceContent = sentenceContent;
        // Whatever HtmlUtils.getImgUrl returns for this content replaces picUrl, discarding any
        // value set earlier through setPicUrl.
        this.picUrl = HtmlUtils.getImgUrl(sentenceContent);
    }
}
