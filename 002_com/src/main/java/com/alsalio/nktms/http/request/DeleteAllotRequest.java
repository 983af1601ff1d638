/*
 * Deletes an allot by sending its id to "allot.delete", expecting a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 删除配载的请求
 */
@TMSApi(service = "allot.delete", clazz = Boolean.class)
public class DeleteAllotRequest implements TMSRequest{
    public int id;
}
