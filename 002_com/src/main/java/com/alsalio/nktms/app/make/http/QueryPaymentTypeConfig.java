package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "organization.queryPaymentTypeConfig",
        response = String.class
)
public class QueryPaymentTypeConfig implements ParamRequest {
    public String targetOid;
}
