/*
 * A message row whose identity is its id alone. equals and hashCode ignore every other field, so a
 * refreshed copy with a new status still matches the old entry in lists and hash sets.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * 消息（msgbox.queryPage 的一项，也是推送 message_arrive 的内容）
 */
public class MessageBean implements Serializable {
    private int id;
    private long created;
    private String content;
    private String senderName;
    /*1：未读；2：已读*/
    private int status;
    private String msgType;
    private String msgSubType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreated() {
        return created;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing the status leaves equality untouched, because equals reads only id.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    /** 同一条消息（同 id）在刷新后的列表里仍算同一项 */
    @Override
    public boolean equals(Object o) {
        // This is also false for null, since the instanceof test fails; content and status play no
        // part.
        return o instanceof MessageBean && ((MessageBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal ids always give equal hashes, as equals requires.
        return id;
    }
}
