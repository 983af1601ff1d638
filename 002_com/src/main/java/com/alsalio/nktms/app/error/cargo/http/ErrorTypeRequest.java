/*
 * Asks dict.abnormal.query for exception types, read as ErrorTypeBean from service.list; the
 * service name is also sent as a field.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "dict.abnormal.query", clazz = ErrorTypeBean.class, items = "service.list")
public class ErrorTypeRequest implements TMSRequest {

    public int cid = 1;
    public String service = "dict.abnormal.query";
}
