/*
 * Carries a text question's picture URL and paragraph list between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, picture first
 * and then paragraphs, or the read values shift.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Config of a text question: its paragraphs and its picture.
 */
public class LessonReadConfigBean implements Parcelable {

    private String picUrl;
    private List<LessonParagraphBean> paragraphs;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<LessonParagraphBean> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<LessonParagraphBean> paragraphs) {
        this.paragraphs = paragraphs;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picUrl);
        dest.writeTypedList(this.paragraphs);
    }

    public LessonReadConfigBean() {
    }

    protected LessonReadConfigBean(Parcel in) {
        this.picUrl = in.readString();
        // Paragraphs are rebuilt through LessonParagraphBean.CREATOR, so that type must stay
        // Parcelable; a list written as null comes back as null.
        this.paragraphs = in.createTypedArrayList(LessonParagraphBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the bean from a parcel.
     */
    public static final Parcelable.Creator<LessonReadConfigBean> CREATOR = new Parcelable.Creator<LessonReadConfigBean>() {
        @Override
        public LessonReadConfigBean createFromParcel(Parcel source) {
            return new LessonReadConfigBean(source);
        }

        @Override
        public LessonReadConfigBean[] newArray(int size) {
            return new LessonReadConfigBean[size];
        }
    };
}
