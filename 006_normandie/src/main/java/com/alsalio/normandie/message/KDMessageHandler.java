/*
 * Narrows MessageHandler to KDMessage as the callback that receives a decoded message.
 */
package com.alsalio.normandie.message;

/**
 * KDMessage 处理者
 */
public interface KDMessageHandler extends MessageHandler<KDMessage>{
    void handel(KDMessage message);
}
