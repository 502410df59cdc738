/*
 * A Parcelable data holder for one lesson sentence: four text fields, an audio URL, a start and
 * end pair, and a duration that fastjson fills from the JSON key "audioTime". An instance can be
 * created empty, with only a duration, or rebuilt from a Parcel through CREATOR. writeToParcel and
 * the Parcel constructor share one fixed field order, with duration first and end last, and the
 * two must stay in step.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LessonSentenceBean implements Parcelable {

    private int start;
    private int end;
    /**
     * The JSON key "audioTime" is bound to this field, so renaming the field does not change the
     * serialized name.
     */
    @JSONField(name = "audioTime")
    private int duration;
    private String audioUrl;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Sets only duration; start and end stay 0 and every String stays null.
     */
    public LessonSentenceBean(int duration) {
        this.duration = duration;
    }

    private String chExplain;
    private String content;
    private String phrases;
    private String words;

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

    public String getPhrases() {
        return phrases;
    }

    public void setPhrases(String phrases) {
        this.phrases = phrases;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public LessonSentenceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeString(this.audioUrl);
        dest.writeString(this.chExplain);
        dest.writeString(this.content);
        dest.writeString(this.phrases);
        dest.writeString(this.words);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. If one read is moved, every later value
     * lands in the wrong field.
     */
    protected LessonSentenceBean(Parcel in) {
        this.duration = in.readInt();
        this.audioUrl = in.readString();
        this.chExplain = in.readString();
        this.content = in.readString();
        this.phrases = in.readString();
        this.words = in.readString();
        this.start = in.readInt();
        this.end = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an array
     * whose slots are null.
     */
    public static final Parcelable.Creator<LessonSentenceBean> CREATOR = new Parcelable.Creator<LessonSentenceBean>() {
        @Override
        public LessonSentenceBean createFromParcel(Parcel source) {
            return new LessonSentenceBean(source);
        }

        @Override
        public LessonSentenceBean[] newArray(int size) {
            return new LessonSentenceBean[size];
        }
    };
}
