/*
 * A Parcelable student answer holding an integer score, a nested DimensionBean breakdown, a
 * student URI and the answer strings. writeToParcel and the Parcel constructor walk the four
 * fields in the same order. The nested bean is written with writeParcelable and restored through
 * its own CREATOR, located with DimensionBean's class loader. DimensionBean is itself a Parcelable
 * group of three ints, kept in accurate, fluency, complete order.
 */
package com.minobex.organ.lessonmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StuAnswerBean implements Parcelable {

    /**
     * score : 88
     * dimension : {"accurate":29,"fluency":26,"complete":100}
     * answer : ["sf","sfsf","s f","sd f"]
     */

    private int score;
    private DimensionBean dimension;
    private String stuUri;
    private List<String> answer;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public DimensionBean getDimension() {
        return dimension;
    }

    public void setDimension(DimensionBean dimension) {
        this.dimension = dimension;
    }

    public String getStuUri() {
        return stuUri;
    }

    public void setStuUri(String stuUri) {
        this.stuUri = stuUri;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is score, dimension, stuUri, answer, and the Parcel constructor must read
        // them back in that same sequence.
        dest.writeInt(this.score);
        // writeParcelable writes a null marker when dimension is null, so a missing breakdown
        // comes back as null instead of breaking the read.
        dest.writeParcelable(this.dimension, flags);
        dest.writeString(this.stuUri);
        // writeStringList records a null list as a length of -1, and createStringArrayList turns
        // that back into null.
        dest.writeStringList(this.answer);
    }

    public StuAnswerBean() {
    }

    protected StuAnswerBean(Parcel in) {
        this.score = in.readInt();
        // The class loader lets readParcelable find DimensionBean's CREATOR; it returns null when
        // the null marker was written.
        this.dimension = in.readParcelable(DimensionBean.class.getClassLoader());
        this.stuUri = in.readString();
        // createStringArrayList builds a new ArrayList, so the restored list is a separate object
        // from the one that was written.
        this.answer = in.createStringArrayList();
    }

    public static final Parcelable.Creator<StuAnswerBean> CREATOR = new Parcelable.Creator<StuAnswerBean>() {
        @Override
        public StuAnswerBean createFromParcel(Parcel source) {
            return new StuAnswerBean(source);
        }

        @Override
        public StuAnswerBean[] newArray(int size) {
            return new StuAnswerBean[size];
        }
    };

    /**
     * Three int scores for accurate, fluency and complete; the JSON sample in StuAnswerBean's
     * comment gives 29, 26 and 100.
     */
    public static class DimensionBean implements Parcelable {
        /**
         * accurate : 29
         * fluency : 26
         * complete : 100
         */

        private int accurate;
        private int fluency;
        private int complete;

        public int getAccurate() {
            return accurate;
        }

        public void setAccurate(int accurate) {
            this.accurate = accurate;
        }

        public int getFluency() {
            return fluency;
        }

        public void setFluency(int fluency) {
            this.fluency = fluency;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fixed order accurate, fluency, complete; the Parcel constructor below reads in the
            // same order.
            dest.writeInt(this.accurate);
            dest.writeInt(this.fluency);
            dest.writeInt(this.complete);
        }

        public DimensionBean() {
        }

        protected DimensionBean(Parcel in) {
            this.accurate = in.readInt();
            this.fluency = in.readInt();
            this.complete = in.readInt();
        }

        public static final Parcelable.Creator<DimensionBean> CREATOR = new Parcelable.Creator<DimensionBean>() {
            @Override
            public DimensionBean createFromParcel(Parcel source) {
                return new DimensionBean(source);
            }

            @Override
            public DimensionBean[] newArray(int size) {
                return new DimensionBean[size];
            }
        };
    }
}
