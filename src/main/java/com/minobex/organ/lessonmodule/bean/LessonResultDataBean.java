/*
 * Holds one question's result: its id, raw question body and config strings, description,
 * structure, type, lyric URL, score, and the stuUri and answer strings. The content list is not
 * kept in step with questionBody. getLessonResultContentBeans reparses questionBody on every call
 * and uses the list stored by the setter only when parsing cannot produce one. writeToParcel saves
 * that stored list, not the parsed one.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonResultDataBean implements Parcelable {
    private int questionId;
    private String questionBody;
    private String questionConfig;
    private String description;
    private String structure;
    private String typeDefinition;
    private String lrcUrl;
    private int score;
    private String stuUri;
    private String answer;
    private List<LessonResultContentBean> mLessonResultContentBeans;

    /**
     * Each call builds a new list from questionBody's "content" value. The stored list is used
     * only when parsing fails.
     */
    public List<LessonResultContentBean> getLessonResultContentBeans() {
        List<LessonResultContentBean> tempList = new ArrayList<>();
        try {
            // A null or malformed questionBody, a missing "content" key, or unparsable content
            // returns the stored list, which may be null.
            if (getQuestionBody() == null) {
                return mLessonResultContentBeans;
            }
            // org.json is used only to pull out the "content" value. getString returns a plain
            // string and also turns a JSON array into its text form, so either layout reaches
            // fastjson as array text. For example, {"content":[{"originalTextUk":"Hi"}]} yields
            // one bean whose original text is Hi.
            JSONObject jsonObject = new JSONObject(getQuestionBody());
            // A missing "content" key throws org.json's JSONException, which sends control to the
            // catch and the stored list.
            String json = jsonObject.getString("content");
            // A non-null result of JSON.parseArray is copied into the fresh list, so callers never get the
            // parser's own list.
            List<LessonResultContentBean> parsed = JSON.parseArray(json, LessonResultContentBean.class);
            // fastjson returns null for blank text or the literal null, for example when "content"
            // holds "", and that case lands here.
            if (parsed == null) {
                return mLessonResultContentBeans;
            }
            tempList.addAll(parsed);
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            // Exceptions from both parsers end up here: the stack trace is printed and the caller
            // gets the stored list instead of an error.
            e.printStackTrace();
            return mLessonResultContentBeans;
        }
        return tempList;
    }

    public void setLessonResultContentBeans(List<LessonResultContentBean> lessonResultContentBeans) {
        // Setting the list does not change what the getter returns while questionBody parses. It
        // serves only as the fallback and as the list written to a Parcel.
        mLessonResultContentBeans = lessonResultContentBeans;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionBody() {
        return questionBody;
    }

    public void setQuestionBody(String questionBody) {
        this.questionBody = questionBody;
    }

    public String getQuestionConfig() {
        return questionConfig;
    }

    public void setQuestionConfig(String questionConfig) {
        this.questionConfig = questionConfig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getTypeDefinition() {
        return typeDefinition;
    }

    public void setTypeDefinition(String typeDefinition) {
        this.typeDefinition = typeDefinition;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStuUri() {
        return stuUri;
    }

    public void setStuUri(String stuUri) {
        this.stuUri = stuUri;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        dest.writeString(this.questionBody);
        dest.writeString(this.questionConfig);
        dest.writeString(this.description);
        dest.writeString(this.structure);
        dest.writeString(this.typeDefinition);
        dest.writeString(this.lrcUrl);
        dest.writeInt(this.score);
        dest.writeString(this.stuUri);
        dest.writeString(this.answer);
        // Writes only the stored list; on the other side the content is parsed again from the
        // parcelled questionBody string.
        dest.writeList(this.mLessonResultContentBeans);
    }

    public LessonResultDataBean() {
    }

    protected LessonResultDataBean(Parcel in) {
        this.questionId = in.readInt();
        this.questionBody = in.readString();
        this.questionConfig = in.readString();
        this.description = in.readString();
        this.structure = in.readString();
        this.typeDefinition = in.readString();
        this.lrcUrl = in.readString();
        this.score = in.readInt();
        this.stuUri = in.readString();
        this.answer = in.readString();
        // A fresh list is created before reading, so a stored null becomes an empty list after the
        // round trip, and a later fallback then returns an empty list instead of null.
        this.mLessonResultContentBeans = new ArrayList<LessonResultContentBean>();
        // The class loader lets readList find LessonResultContentBean, which writeList recorded by
        // class name with each element.
        in.readList(this.mLessonResultContentBeans, LessonResultContentBean.class.getClassLoader());
    }

    public static final Creator<LessonResultDataBean> CREATOR = new Creator<LessonResultDataBean>() {
        @Override
        public LessonResultDataBean createFromParcel(Parcel source) {
            return new LessonResultDataBean(source);
        }

        @Override
        public LessonResultDataBean[] newArray(int size) {
            return new LessonResultDataBean[size];
        }
    };
}
