/*
 * Queries organization.queryPaymentTypeConfig for the organization given by targetOid; the result
 * is declared as a String.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "organization.queryPaymentTypeConfig",
        clazz = String.class
)
public class QueryPaymentTypeConfig implements TMSRequest {
    public String targetOid;
}
