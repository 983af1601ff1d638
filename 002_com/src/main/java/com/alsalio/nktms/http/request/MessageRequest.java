package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.MessageBean;

/**
 * 消息列表
 */
@TMSApi(service = "msgbox.queryPage", clazz = MessageBean.class, items = "items")
public class MessageRequest implements TMSRequest {

    /*页码*/
    public int page;
    /*每页大小*/
    public int size;
    /*0：已读；1：未读*/
    public int status;
}
