/*
 * Plain public fields with no accessors; the report adapter reads score directly to pick a row's
 * look.
 */
package com.minobex.organ.lessonmodule.bean;

/**
 * One answered question of an exercise report: its homework and score (100 when right).
 */
public class AnswerDetailResponsesBean {

    public String homewkId;
    public float score;

}
