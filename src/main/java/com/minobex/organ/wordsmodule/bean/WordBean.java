/*
 * Plain holder for one word-practice question. It carries the question id, body text, explanation,
 * the right answers, its WordConfigBean and any earlier StuAnswerBean. Nothing here interprets
 * typeDefinition or answers, so the matching rules live with the callers.
 */
package com.minobex.organ.wordsmodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

import java.util.List;

/**
 * One word-practice question: typeDefinition "0" recognise (pick the picture), "1" use (pick the
 * text), anything else spell; answers holds the right option ids (or the missing letters).
 */
public class WordBean extends BaseBean {

    private String questionId;
    /**
     * Compared as text, so any value other than exactly "0" or "1", even one with a stray space,
     * falls to spell.
     */
    private String typeDefinition;
    private String body;
    private String explain;
    /**
     * Ids or letters are kept as strings, in the order given.
     */
    private List<String> answers;
    private WordConfigBean config;
    private StuAnswerBean stuAnswer;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTypeDefinition() {
        return typeDefinition;
    }

    public void setTypeDefinition(String typeDefinition) {
        this.typeDefinition = typeDefinition;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public WordConfigBean getConfig() {
        return config;
    }

    public void setConfig(WordConfigBean config) {
        this.config = config;
    }

    public StuAnswerBean getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(StuAnswerBean stuAnswer) {
        this.stuAnswer = stuAnswer;
    }
}
