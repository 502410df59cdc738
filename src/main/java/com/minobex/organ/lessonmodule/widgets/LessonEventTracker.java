/*
 * Sends the show and click events of the result screen's bottom button. All four events share one
 * parameter map, built once from the homework, category and question ids.
 */
package com.minobex.organ.lessonmodule.widgets;

import android.content.Context;

import com.minobex.organ.commonlib.manager.StatisticsEventManager;

import java.util.Map;

/**
 * Statistics events of the result screen's bottom button ("继续答题" or "完成").
 */
public class LessonEventTracker {
    private final Context context;
    private final Map<String, String> params;

    public LessonEventTracker(Context context, String homeworkId, String categoryId, String questionId) {
        this.context = context;
        // The argument order differs from the constructor's: categoryId comes first, then
        // homeworkId and questionId.
        this.params = StatisticsEventManager.getSetParamsMap(categoryId, homeworkId, questionId);
    }

    /**
     * Each event name is a fixed key, and the ids in params cannot change after construction.
     */
    public void trackContinueShown() {
        StatisticsEventManager.onEvent(context, "lesson_result_continue_show", params);
    }

    public void trackContinueClick() {
        StatisticsEventManager.onEvent(context, "lesson_result_continue_click", params);
    }

    public void trackFinishShown() {
        StatisticsEventManager.onEvent(context, "lesson_result_finish_show", params);
    }

    public void trackFinishClick() {
        StatisticsEventManager.onEvent(context, "lesson_result_finish_click", params);
    }
}
