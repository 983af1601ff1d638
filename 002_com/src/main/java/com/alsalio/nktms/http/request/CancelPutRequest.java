/*
 * Revokes a sign-off by sending a long podId to "podPut.cancelPut"; it is Serializable and returns
 * a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 签收接口撤销请求
 */
@TMSApi(service = "podPut.cancelPut", clazz = Boolean.class)
public class CancelPutRequest implements TMSRequest, Serializable {
    public long podId;
}
