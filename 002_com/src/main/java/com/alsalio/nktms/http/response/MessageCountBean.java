/*
 * Carries the single unread count, which MainViewActivity writes into its badge as text.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * 未读消息数（msgbox.queryUnreadCount）
 */
public class MessageCountBean implements Serializable {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
