/*
 * Plain data holder for a dub question's config, with getters and setters and no logic. Each video
 * has both a single URL string and a list of DubVideoBean renditions, and nothing here keeps the
 * two in step. Every field is null until set.
 */
package com.minobex.organ.dubmodule.bean;

import java.util.List;

/**
 * The video, title, key words and phrases of a dub question.
 */
public class DubConfigBean extends DubBaseBean {

    private String videoUrl;
    /**
     * Can hold more than one rendition of the sound video. The getter returns the stored list
     * itself, not a copy.
     */
    private List<DubVideoBean> videoUrlList;
    private String videoWithoutSoundUrl;
    /**
     * Rendition list for the silent video, kept separate from the single silent URL above.
     */
    private List<DubVideoBean> videoWithoutSoundVideoUrlList;
    private String title;
    /**
     * words and phrases are plain strings. Any structure inside them is left to the code that
     * reads them.
     */
    private String words;
    private String phrases;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<DubVideoBean> getVideoUrlList() {
        return videoUrlList;
    }

    public void setVideoUrlList(List<DubVideoBean> videoUrlList) {
        this.videoUrlList = videoUrlList;
    }

    public String getVideoWithoutSoundUrl() {
        return videoWithoutSoundUrl;
    }

    public void setVideoWithoutSoundUrl(String videoWithoutSoundUrl) {
        this.videoWithoutSoundUrl = videoWithoutSoundUrl;
    }

    public List<DubVideoBean> getVideoWithoutSoundVideoUrlList() {
        return videoWithoutSoundVideoUrlList;
    }

    public void setVideoWithoutSoundVideoUrlList(List<DubVideoBean> videoWithoutSoundVideoUrlList) {
        this.videoWithoutSoundVideoUrlList = videoWithoutSoundVideoUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getPhrases() {
        return phrases;
    }

    public void setPhrases(String phrases) {
        this.phrases = phrases;
    }
}
