/*
 * Holds one piece of result content: the English original text, its Chinese translation, and the
 * audio, picture and lyric file URLs. LessonResultDataBean builds lists of these through fastjson
 * from the "content" value in its question body. The bean is Parcelable, and all five strings are
 * written and read in one fixed order.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonResultContentBean implements Parcelable {

    private String originalTextUk;
    private String translationCn;
    private String audioUrl;
    private String contentPicUrl;
    private String lrcUrl;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originalTextUk);
        dest.writeString(this.translationCn);
        dest.writeString(this.audioUrl);
        dest.writeString(this.contentPicUrl);
        dest.writeString(this.lrcUrl);
    }

    /**
     * The public no-argument constructor lets fastjson's JSON.parseArray create instances and fill
     * them through the setters.
     */
    public LessonResultContentBean() {
    }

    protected LessonResultContentBean(Parcel in) {
        this.originalTextUk = in.readString();
        this.translationCn = in.readString();
        this.audioUrl = in.readString();
        this.contentPicUrl = in.readString();
        this.lrcUrl = in.readString();
    }

    public static final Creator<LessonResultContentBean> CREATOR = new Creator<LessonResultContentBean>() {
        @Override
        public LessonResultContentBean createFromParcel(Parcel source) {
            return new LessonResultContentBean(source);
        }

        @Override
        public LessonResultContentBean[] newArray(int size) {
            return new LessonResultContentBean[size];
        }
    };
}
