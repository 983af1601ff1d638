package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

/**
 * The type list is read from service.list in the reply.
 */
@RequestSpec(api = "dict.abnormal.query", result = ErrorTypeBean.class, listKey = "service.list")
public class ErrorTypeRequest implements ParamRequest {

    public int cid = 1;
    /**
     * Repeats the api name as a field in the request body.
     */
    public String service = "dict.abnormal.query";
}
