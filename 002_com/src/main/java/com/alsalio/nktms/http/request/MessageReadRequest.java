/*
 * Sends a list of int message ids to msgbox.read in one call and reads the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 消息设为已读
 */
@TMSApi(clazz = Boolean.class, service = "msgbox.read")
public class MessageReadRequest implements TMSRequest {

    public List<Integer> ids;
}
