/*
 * Holds an exercise report: a time string and per-answer detail entries.
 */
package com.minobex.organ.lessonmodule.bean;

import java.util.List;

public class ExerciseReportBean {

    public String doingTime;
    public List<AnswerDetailResponsesBean> answerDetailResponses;

}
