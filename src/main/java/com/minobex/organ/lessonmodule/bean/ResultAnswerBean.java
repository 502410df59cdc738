/*
 * Holds one scored answer inside a result, shaped like the sample JSON in the class comment. It
 * keeps a question id, a read config, a structure label, an overall score, a student URI, the
 * answer strings, a dimension breakdown and per-word sub-scores. It is a plain getter and setter
 * bean with no logic, and ResultBean keeps a list of these in its answer field.
 */
package com.minobex.organ.lessonmodule.bean;

import com.minobex.organ.commonlib.bean.ResultDimensionBean;
import com.minobex.organ.wordsmodule.bean.ReadConfigBean;

import java.util.List;

public class ResultAnswerBean {

    /**
     * questionId : 0
     * config : {"correct_word_min_score":"3.0"}
     * typeDefinition : null
     * structure : sent
     * score : 70.0
     * answer : ["sent","test"]
     * dimension : {"accurate":50,"fluency":60,"complete":100}
     * subs : [{"st":0,"ed":1,"word":"sent","score":50},{"st":1,"ed":1,"word":"test","score":60}]
     */

    private String questionId;
    private ReadConfigBean config;
    private String typeDefinition;
    private String structure;
    /**
     * Kept as a double, so a fractional score such as 70.0 keeps its fraction; StuAnswerBean
     * stores its score as an int instead.
     */
    private double score;
    private String stuUri;
    private List<String> answer;
    private ResultDimensionBean dimension;
    /**
     * Holds one LessonReadSubsBean for each element of the subs array, giving a score per word
     * span.
     */
    private List<LessonReadSubsBean> subs;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public ReadConfigBean getConfig() {
        return config;
    }

    public void setConfig(ReadConfigBean config) {
        this.config = config;
    }

    /**
     * Returns the stored String typed as Object, so a caller that needs text must cast the result.
     */
    public Object getTypeDefinition() {
        return typeDefinition;
    }

    public void setTypeDefinition(String typeDefinition) {
        this.typeDefinition = typeDefinition;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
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

    public ResultDimensionBean getDimension() {
        return dimension;
    }

    public void setDimension(ResultDimensionBean dimension) {
        this.dimension = dimension;
    }

    public List<LessonReadSubsBean> getSubs() {
        return subs;
    }

    public void setSubs(List<LessonReadSubsBean> subs) {
        this.subs = subs;
    }
}
