/*
 * Holds action names for dispatched push events and the prefixes that PushManager joins with the
 * user eid to form topic names and client ids.
 */
package com.alsalio.nktms.push;

/**
 * 常量
 */
public interface PushConstant {

    // 消息到达
    final String ACTION_MESSAGE_ARRIVE = "message_arrive";
    // 通用消息到达
    final String ACTION_COMMON_ARRIVE = "common_arrive";

    // 子端主题
    final String MESSAGE_TOPIC_PREV = "T_NOTIFY_";
    final String COMMON_TOPIC_PREV = "T_COMMON_";

    // 子端ID
    final String CLIENT_ID_PREV = "A_";
}
