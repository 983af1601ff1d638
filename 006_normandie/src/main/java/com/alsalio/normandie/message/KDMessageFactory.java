/*
 * Converts KDMessage objects to and from MessagePack bytes through one shared MessagePack
 * instance. Reading also restores the JSON entries from the decoded body.
 */
package com.alsalio.normandie.message;

import java.io.IOException;

import org.msgpack.MessagePack;

/**
 * KDMessage 工厂，主要实现KDMessage 的 read write 方法
 */
public final class KDMessageFactory {

    public final static MessagePack mMessagePack = new MessagePack();

    /**
     * 读取消息后解析类内部的json字符串
     */
    @SuppressWarnings("unchecked")
    public static <T extends KDMessage> T read(byte[] bytes, Class<T> clazz) throws IOException {
        T t = mMessagePack.read(bytes, clazz);
        if(null != t){
            // Decoding fills only the packed fields, so setBody() rebuilds the JSON entries from
            // body.
            t.setBody();
        }
        return t;
    }

    public static KDMessage read(byte[] b) throws IOException{
        return read(b, KDMessage.class);
    }

    public static byte[] write(KDMessage msg) throws IOException{
        return mMessagePack.write(msg);
    }

    private KDMessageFactory() {}
}
