/*
 * Sends one int id to abnormal.queryDetailForApp and reads the result as an ErrorListBean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;

/**
 * 差错详情
 */
@TMSApi(clazz = ErrorListBean.class, service = "abnormal.queryDetailForApp")
public class ErrorDetailRequest implements TMSRequest {

    public int             id;
}
