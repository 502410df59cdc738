/*
 * Holds a reading question, filled from JSON by fastjson: its identifiers, category, text fields,
 * display settings, the student's answer and a list of sub-items. The nested StuAnswerBean,
 * LessonReadConfigBean and LessonReadSubsBean objects go with the bean when it is written to a
 * Parcel. writeToParcel and the Parcel constructor walk the fields in one shared order, and any
 * new field must follow it in both places.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class LessonReadDataBean implements Parcelable {
    private String questionId;
    private String homeworkId;
    /**
     * categoryId is a primitive int, so JSON without it leaves 0 rather than null.
     */
    private int categoryId;
    private String categoryName;
    private String typeDefinition;
    private String description;
    private String body;
    private String structure;
    private String bodyShowType;
    private String explain;
    private String answers;

    /**
     * The three JSONField annotations name the same keys as the field names, so they change
     * nothing in the mapping now; they keep the key fixed if a field is renamed.
     */
    @JSONField(name = "stuAnswer")
    private StuAnswerBean stuAnswer;

    @JSONField(name = "config")
    private LessonReadConfigBean config;

    /**
     * Each entry is a sub-item with its own audio, text, sentences and student answer.
     */
    @JSONField(name = "subs")
    private List<LessonReadSubsBean> subs;

    public String getQuestionId() {
        return questionId;
    }

    public StuAnswerBean getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(StuAnswerBean stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public LessonReadConfigBean getConfig() {
        return config;
    }

    public void setConfig(LessonReadConfigBean config) {
        this.config = config;
    }

    public List<LessonReadSubsBean> getSubs() {
        return subs;
    }

    public void setSubs(List<LessonReadSubsBean> subs) {
        this.subs = subs;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTypeDefinition() {
        return typeDefinition;
    }

    public void setTypeDefinition(String typeDefinition) {
        this.typeDefinition = typeDefinition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getBodyShowType() {
        return bodyShowType;
    }

    public void setBodyShowType(String bodyShowType) {
        this.bodyShowType = bodyShowType;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.homeworkId);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.typeDefinition);
        dest.writeString(this.description);
        dest.writeString(this.body);
        dest.writeString(this.structure);
        dest.writeString(this.bodyShowType);
        dest.writeString(this.explain);
        dest.writeString(this.answers);
        // writeParcelable accepts null and readParcelable then returns null, so an absent answer
        // or config survives the round trip as null.
        dest.writeParcelable(this.stuAnswer, flags);
        dest.writeParcelable(this.config, flags);
        // subs goes through the generic writeList, which stores each element with its class name
        // rather than as a typed list.
        dest.writeList(this.subs);
    }

    public LessonReadDataBean() {
    }

    protected LessonReadDataBean(Parcel in) {
        this.questionId = in.readString();
        this.homeworkId = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.typeDefinition = in.readString();
        this.description = in.readString();
        this.body = in.readString();
        this.structure = in.readString();
        this.bodyShowType = in.readString();
        this.explain = in.readString();
        this.answers = in.readString();
        this.stuAnswer = in.readParcelable(StuAnswerBean.class.getClassLoader());
        this.config = in.readParcelable(LessonReadConfigBean.class.getClassLoader());
        // A fresh list is always created before reading, so a null subs that was written comes
        // back as an empty list, not null.
        this.subs = new ArrayList<LessonReadSubsBean>();
        // The LessonReadSubsBean class loader is passed so the element class recorded by writeList
        // can be found and rebuilt through its CREATOR.
        in.readList(this.subs, LessonReadSubsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LessonReadDataBean> CREATOR = new Parcelable.Creator<LessonReadDataBean>() {
        @Override
        public LessonReadDataBean createFromParcel(Parcel source) {
            return new LessonReadDataBean(source);
        }

        @Override
        public LessonReadDataBean[] newArray(int size) {
            return new LessonReadDataBean[size];
        }
    };
}
