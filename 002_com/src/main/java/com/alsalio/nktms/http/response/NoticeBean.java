/*
 * Serializable holder for one notice: its id, type, author name, title, summary, full content, and
 * created and updated text.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    public String content;
    public String created;
    public int id;
    public int type;
    public String employeeName;    //公告作者
    public String summary;
    public String title;           //公告标题
    public String updated;
}
