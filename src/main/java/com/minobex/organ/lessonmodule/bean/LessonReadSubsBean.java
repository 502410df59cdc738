/*
 * Holds one reading sub-item: picture, audio with its duration, ids, Chinese meaning, text in
 * content, words and phrases, a sentence list and the student's answer. getSentencesStr folds the
 * sentence list into one newline-separated string. The bean is Parcelable, and writeToParcel and
 * the Parcel constructor share one fixed field order.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 朗读小题
 */
public class LessonReadSubsBean implements Parcelable {

    private String picUrl;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    private String words;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 音频URL
     */
    private String audioUrl;
    /**
     * Stored as a float, so a fractional duration from JSON is kept; it is written with
     * writeFloat.
     */
    private float audioTime;

    /**
     * id
     */
    private String questionId;
    /**
     * 中文释义
     */
    private String chExplain;

    /**
     * 作答答案
     */
    private StuAnswerBean stuAnswer;
    /**
     * 短文
     */
    private String content;

    private String phrases;

    /**
     * Unlike in LessonParagraphBean, setting this list does not compute start and end times for
     * the sentences.
     */
    private List<LessonSentenceBean> sentences;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getChExplain() {
        return chExplain;
    }

    public void setChExplain(String chExplain) {
        this.chExplain = chExplain;
    }

    public StuAnswerBean getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(StuAnswerBean stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<LessonSentenceBean> getSentences() {
        return sentences;
    }

    public void setSentences(List<LessonSentenceBean> sentences) {
        this.sentences = sentences;
    }

    /**
     * The sentences joined with line breaks, the text the answer was scored against.
     */
    public String getSentencesStr() {
        // Line breaks go only between sentences: for "Hi." and "Bye." the result is "Hi.\nBye."
        // with no break at the end. A null or empty list yields "", and the null check in the loop
        // condition keeps a null list from being read.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; sentences != null && i < sentences.size(); i++) {
            // A sentence whose content is null adds the four letters null, as StringBuilder does
            // for a null String.
            builder.append(i == 0 ? "" : "\n").append(sentences.get(i).getContent());
        }
        return builder.toString();
    }

    public String getPhrases() {
        return phrases;
    }

    public void setPhrases(String phrases) {
        this.phrases = phrases;
    }

    public float getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(float audioTime) {
        this.audioTime = audioTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picUrl);
        dest.writeString(this.audioUrl);
        dest.writeFloat(this.audioTime);
        dest.writeString(this.questionId);
        dest.writeString(this.chExplain);
        dest.writeParcelable(this.stuAnswer, flags);
        dest.writeString(this.content);
        dest.writeString(this.words);
        dest.writeString(this.phrases);
        dest.writeTypedList(this.sentences);
    }

    public LessonReadSubsBean() {
    }

    protected LessonReadSubsBean(Parcel in) {
        this.picUrl = in.readString();
        this.audioUrl = in.readString();
        this.audioTime = in.readFloat();
        this.questionId = in.readString();
        this.chExplain = in.readString();
        this.stuAnswer = in.readParcelable(StuAnswerBean.class.getClassLoader());
        this.content = in.readString();
        this.words = in.readString();
        this.phrases = in.readString();
        // createTypedArrayList pairs with writeTypedList and rebuilds each sentence through
        // LessonSentenceBean.CREATOR; a null list written here comes back as null.
        this.sentences = in.createTypedArrayList(LessonSentenceBean.CREATOR);
    }

    public static final Parcelable.Creator<LessonReadSubsBean> CREATOR = new Parcelable.Creator<LessonReadSubsBean>() {
        @Override
        public LessonReadSubsBean createFromParcel(Parcel source) {
            return new LessonReadSubsBean(source);
        }

        @Override
        public LessonReadSubsBean[] newArray(int size) {
            return new LessonReadSubsBean[size];
        }
    };
}
