/*
 * Plain holder for one message: title, content, a URI to open, an integer event type and status,
 * and a long createDate. Only the values named in the class comment carry a meaning; anything else
 * is kept exactly as received.
 */
package com.minobex.organ.mainmodule.bean;

/**
 * A message; event type 103 is a task, status 2 an ended one.
 */
public class MsgBean {

    private String messageTitle;
    private String messageContent;
    /**
     * Kept as a string; nothing here parses or checks it.
     */
    private String messageUri;
    private int messageEventType;
    /**
     * Compared as a plain int, so an ended task is only one whose status is exactly 2.
     */
    private int messageStatus;
    private long createDate;

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageUri() {
        return messageUri;
    }

    public void setMessageUri(String messageUri) {
        this.messageUri = messageUri;
    }

    public int getMessageEventType() {
        return messageEventType;
    }

    public void setMessageEventType(int messageEventType) {
        this.messageEventType = messageEventType;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
