/*
 * Plain holder for one option. Nothing here tells whether content is a picture URL or text; the
 * question's typeDefinition decides how it is shown.
 */
package com.minobex.organ.wordsmodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

/**
 * One answer option: its id, and its content (a picture URL or a text).
 */
public class WordOptionBean extends BaseBean {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
