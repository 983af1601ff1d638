/*
 * Revokes a sign-off by sending a long podId to "podTake.cancelTake"; it is Serializable and
 * returns a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 签收接口撤销请求
 */
@TMSApi(service = "podTake.cancelTake", clazz = Boolean.class)
public class CancelTakeRequest implements TMSRequest, Serializable {
    public long podId;
}
