/*
 * Queries error types from dict.abnormal.query and reads them as ErrorTypeBean, with items naming
 * service.list.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;

/**
 * 差错类型查询
 */
@TMSApi(clazz = ErrorTypeBean.class, service = "dict.abnormal.query", items = "service.list")
public class ErrorTypeRequest implements TMSRequest {

    public int cid = 1;
    /**
     * The service name is also held as a field, with the same string as the annotation.
     */
    public String service = "dict.abnormal.query";
}
