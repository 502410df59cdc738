/*
 * Builds an object name for uploads by joining these parts with underscores: the build prefix,
 * "Android", the current time in milliseconds, the student id and the three given ids. The file
 * type follows after a dot.
 */
package com.minobex.organ.commonlib.oss;

import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.common.UserManager;

/**
 * description：oss上传文件名生成器
 */
public class FileNameHelper {

    public static String createFileName(String categoryId, String homeworkId, String questionId,String fileType) {
        StringBuilder fileSb;
        if(GlobalConfig.isDebug){//测试环境：debug_Android_时间戳_studentId_作业集Id_homeworkId_questionId.fileType
            fileSb =new StringBuilder("debug");
        }else {//正式环境：release_Android_时间戳_studentId_作业集Id_homeworkId_questionId.fileType
            fileSb =new StringBuilder("release");
        }
        fileSb.append("_");
        fileSb.append("Android");
        fileSb.append("_");
        // Example: a debug build at time 1000, with student 7, ids c1, h2 and q3 and type mp3,
        // gives "debug_Android_1000_7_c1_h2_q3.mp3". A null argument appears as "null".
        fileSb.append(System.currentTimeMillis());
        fileSb.append("_");
        fileSb.append(UserManager.getInstance().getStuId());
        fileSb.append("_");
        fileSb.append(categoryId);
        fileSb.append("_");
        fileSb.append(homeworkId);
        fileSb.append("_");
        fileSb.append(questionId);
        fileSb.append(".");
        fileSb.append(fileType);
        return fileSb.toString();
    }
}
