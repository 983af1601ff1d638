/*
 * Carries a common message type string; MSG_UNREAD_COUNT_CHANGE is one such type value.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class CommonMsgBean implements Serializable {
    public static final String MSG_UNREAD_COUNT_CHANGE = "UNREAD_COUNT_CHANGE";

    private String commonType;

    public String getCommonType() {
        return commonType;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }
}
