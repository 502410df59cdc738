/*
 * Data holder pairing an error count with a list of recite-word result entries. The values are
 * stored and returned as given, with no copying or checks.
 */
package com.minobex.organ.lessonmodule.bean;

import java.util.List;

public class LessonResultWordsBean {


    private int errorNum;
    private List<LessonResultReciteWordsBean> list;



    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public List<LessonResultReciteWordsBean> getList() {
        return list;
    }

    public void setList(List<LessonResultReciteWordsBean> list) {
        this.list = list;
    }

}
