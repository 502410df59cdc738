/*
 * Holds result content for one item, with plain getters and setters: an id, the English original
 * text, the Chinese translation, and the audio, content picture and lyric file URLs.
 */
package com.minobex.organ.lessonmodule.bean;

/**
 * It has the same fields as LessonResultContentBean plus id, but it does not implement Parcelable,
 * so it cannot be written to a Parcel as it stands.
 */
public class LessonResultConfigBean {

    private String id;
    private String originalTextUk;
    private String translationCn;
    private String audioUrl;
    private String contentPicUrl;
    private String lrcUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalTextUk() {
        return originalTextUk;
    }

    public void setOriginalTextUk(String originalTextUk) {
        this.originalTextUk = originalTextUk;
    }

    public String getTranslationCn() {
        return translationCn;
    }

    public void setTranslationCn(String translationCn) {
        this.translationCn = translationCn;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getContentPicUrl() {
        return contentPicUrl;
    }

    public void setContentPicUrl(String contentPicUrl) {
        this.contentPicUrl = contentPicUrl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }
}
