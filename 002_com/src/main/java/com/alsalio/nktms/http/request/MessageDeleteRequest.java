/*
 * Sends a list of int message ids to msgbox.delete and reads the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 删除 消息
 */
@TMSApi(clazz = Boolean.class, service = "msgbox.delete")
public class MessageDeleteRequest implements TMSRequest {

    public List<Integer> ids;
}
