/*
 * Holds one sentence of the dub exercise: its audio, original text, translation, the student's
 * answer, a score and a flag for the row's controls. DubListAdapter reads these beans to bind rows
 * and to work out each row's audio offset.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * @className DubSubsBean
 */
public class DubSubsBean extends DubBaseBean {

    /**
     * The adapter adds these up across earlier rows to get each row's start offset.
     */
    private int audioDurationSeconds; // 音频时长
    private String audioUrl; // 音 频
    private String chExplain; // 中文翻译
    private String content; // 原文
    private String questionId;

    /**
     * Null or empty means the sentence is not practiced, so the adapter shows zero stars, an empty
     * progress bar and a dimmed replay button, and it ignores replay clicks.
     */
    private DubStuAnswerBean stuAnswer; // 答案

    /**
     * Only the adapter's item click changes this, and it sets it on the selected row only; true
     * shows the progress bar and the control bar.
     */
    private boolean isShowOrpv; // 显示播放条
    private int ratNum; // 分数

    public int getAudioDurationSeconds() {
        return audioDurationSeconds;
    }

    public void setAudioDurationSeconds(int audioDurationSeconds) {
        this.audioDurationSeconds = audioDurationSeconds;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getChExplain() {
        return chExplain;
    }

    public void setChExplain(String chExplain) {
        this.chExplain = chExplain;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public DubStuAnswerBean getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(DubStuAnswerBean stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public boolean isShowOrpv() {
        return isShowOrpv;
    }

    public void setShowOrpv(boolean showOrpv) {
        isShowOrpv = showOrpv;
    }

    public int getRatNum() {
        return ratNum;
    }

    public void setRatNum(int ratNum) {
        this.ratNum = ratNum;
    }
}
