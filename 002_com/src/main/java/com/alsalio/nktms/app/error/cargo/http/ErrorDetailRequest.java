/*
 * Holds the exception id sent to abnormal.queryDetailForApp, whose result class is ErrorListBean.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "abnormal.queryDetailForApp", clazz = ErrorListBean.class)
public class ErrorDetailRequest implements TMSRequest {
    public int id;
}
