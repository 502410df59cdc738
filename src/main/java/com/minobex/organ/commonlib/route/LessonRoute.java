/*
 * ARouter paths for lesson screens; Router sends category 5 tasks to class preview and category 7
 * tasks to recitation, and sends finished homework to the result, result detail or exercise report
 * screen, depending on the homework's category.
 */
package com.minobex.organ.commonlib.route;

public interface LessonRoute {

    //作业结果页面
    String RESULT = "/lesson/FLWorkReportMainVC";

    //作业结果详情页面
    String RESULT_DETAIL = "/lesson/result_detail";

    //预习报告页面
    String EXERCISE_REPORT = "/lesson/exercise_report";

    //课文预习
    String LESSON_CLASS_PREVIEW = "/lesson/class_preview";

    //课文朗读
    String READ_CLASS = "/lesson/read_class";

    //课文背诵
    String RECITE_CLASS = "/lesson/recite_class";

    //课文背诵记录
    String RECITE_CLASS_RECORD = "/lesson/recite_class_record";


}
