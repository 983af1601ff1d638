/*
 * Serializable message holder with one type string; MSG_UNREAD_COUNT_CHANGE is the one predefined
 * type value and is set through setCommonType.
 */
package com.alsalio.nktms.app.main.bean;

import java.io.Serializable;

/**
 * 通用消息数据模型
 */
public class CommonMsgBean implements Serializable {

    public static final String MSG_UNREAD_COUNT_CHANGE = "UNREAD_COUNT_CHANGE";    //消息未读数发生变化

    private String commonType;

    public String getCommonType() {
        return commonType;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }
}
