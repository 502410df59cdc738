/*
 * Holds one lesson paragraph parsed from JSON through fastjson: its sentences, English and Chinese
 * text, audio, picture and the student's answer. Assigning sentences through setSentenceList also
 * places them end to end on one timeline, giving each a start and end from the running sum of
 * durations. The bean can travel in a Parcel, and writeToParcel and the Parcel constructor share
 * one field order.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import com.minobex.organ.commonlib.utils.Judge;

import java.util.List;

public class LessonParagraphBean implements Parcelable {

    /**
     * Mapped from the JSON key "sentences"; because the Java name differs, the annotation is what
     * links the two.
     */
    @JSONField(name = "sentences")
    private List<LessonSentenceBean> sentenceList;

    /**
     * Mapped from the JSON key "content" even though the field is named enExplain.
     */
    @JSONField(name = "content")
    private String enExplain;

    private int audioTime;//音频整体时长

    private String audioUrl;//dialog音频地址
    private String chExplain;//中文翻译

    private String picUrl;//课文图片地址

    /**
     * 作答答案
     */
    private StuAnswerBean stuAnswer;

    public StuAnswerBean getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(StuAnswerBean stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public List<LessonSentenceBean> getSentenceList() {
        return sentenceList;
    }

    /**
     * Storing the list immediately recomputes every sentence's start and end, changing the list's
     * sentence objects in place.
     */
    public void setSentenceList(List<LessonSentenceBean> sentenceList) {
        this.sentenceList = sentenceList;
        prepareTime();
    }


    /**
     * Sentence i starts where sentence i-1 ended, and the first starts at 0. For durations 3, 5
     * and 2 the spans are 0-3, 3-8 and 8-10. A null or empty list is left untouched. Editing
     * durations or reordering sentences later needs another call.
     */
    public void prepareTime() {
        if (!Judge.isEmpty(sentenceList)) {
            int startTime = 0;
            for (int i = 0; i < sentenceList.size(); i++) {
                LessonSentenceBean lessonSentenceBean = sentenceList.get(i);

                lessonSentenceBean.setStart(startTime);
                startTime += lessonSentenceBean.getDuration();
                // The end is the start just set plus the duration, so it always equals the
                // startTime carried into the next sentence.
                lessonSentenceBean.setEnd(lessonSentenceBean.getStart() + lessonSentenceBean.getDuration());
            }
        }
    }

    public String getEnExplain() {
        return enExplain;
    }

    public void setEnExplain(String enExplain) {
        this.enExplain = enExplain;
    }

    public int getAudioTime() {
        return audioTime;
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

    public String getChExplain() {
        return chExplain;
    }

    public void setChExplain(String chExplain) {
        this.chExplain = chExplain;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.sentenceList);
        dest.writeInt(this.audioTime);
        dest.writeString(this.audioUrl);
        dest.writeString(this.chExplain);
        dest.writeString(this.enExplain);
        dest.writeString(this.picUrl);
        dest.writeParcelable(this.stuAnswer, flags);
    }

    public LessonParagraphBean() {
    }

    protected LessonParagraphBean(Parcel in) {
        // The constructor assigns sentenceList directly, so prepareTime does not run when a bean
        // is rebuilt from a Parcel.
        this.sentenceList = in.createTypedArrayList(LessonSentenceBean.CREATOR);
        this.audioTime = in.readInt();
        this.audioUrl = in.readString();
        this.chExplain = in.readString();
        this.enExplain = in.readString();
        this.picUrl = in.readString();
        this.stuAnswer = in.readParcelable(StuAnswerBean.class.getClassLoader());
    }

    public static final Creator<LessonParagraphBean> CREATOR = new Creator<LessonParagraphBean>() {
        @Override
        public LessonParagraphBean createFromParcel(Parcel source) {
            return new LessonParagraphBean(source);
        }

        @Override
        public LessonParagraphBean[] newArray(int size) {
            return new LessonParagraphBean[size];
        }
    };
}
