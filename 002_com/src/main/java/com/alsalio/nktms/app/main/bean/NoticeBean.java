/*
 * Serializable, field-only record of one notice entry: id, int type, title, content, summary, the
 * updated and created times as strings, and the employee name.
 */
package com.alsalio.nktms.app.main.bean;

import java.io.Serializable;

/**
 * 网络列表 企业新闻
 */
public class NoticeBean implements Serializable {
    public int id;
    public int type;    // 公告类型
    public String title;
    public String content;
    public String summary;
    public String updated;
    public String created;
    public String employeeName;
}
