/*
 * Sends the message centre's requests through HttpRequestHelper, and each answer reaches the
 * listener under its request code. The private constructor stops instances, and every method is
 * static. The read and delete calls both turn their int ids into a List<Integer> through toList.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.MessageDeleteRequest;
import com.alsalio.nktms.http.request.MessageReadRequest;
import com.alsalio.nktms.http.request.MessageRequest;
import com.alsalio.nktms.http.request.NoticeRequest;
import com.alsalio.nktms.http.request.UnreadMsgRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：未读数、消息、公告、已读、删除
 */
public class MessageModule {

    private MessageModule() {
    }

    public static void requestMessageCount(IBaseVListener listener, int requestCode) {
        HttpRequestHelper.request(new UnreadMsgRequest(), requestCode, listener);
    }

    public static void requestMessage(IBaseVListener listener, int page, int size, int requestCode) {
        MessageRequest request = new MessageRequest();
        request.page = page;
        request.size = size;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    public static void requestNotice(IBaseVListener listener, int page, int size, int requestCode) {
        NoticeRequest request = new NoticeRequest();
        request.page = page;
        request.size = size;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Takes varargs, so markMessageRead(listener, code, 5, 9) sends [5, 9], and a call with no ids
     * sends an empty list.
     */
    public static void markMessageRead(IBaseVListener listener, int requestCode, int... ids) {
        MessageReadRequest request = new MessageReadRequest();
        request.ids = toList(ids);
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Takes a plain array; a null array throws a NullPointerException inside toList's loop.
     */
    public static void deleteMessage(IBaseVListener listener, int requestCode, int[] ids) {
        MessageDeleteRequest request = new MessageDeleteRequest();
        request.ids = toList(ids);
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Boxes each id in the given order and keeps duplicates; an empty array gives an empty list.
     */
    private static List<Integer> toList(int[] ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }
}
