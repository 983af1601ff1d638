/*
 * Cancels by int id through abnormal.cancel, with the result read as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 取消差错
 */
@TMSApi(clazz = Boolean.class, service = "abnormal.cancel")
public class ErrorCancelRequest implements TMSRequest {

    public int             id;
}
