/*
 * Sends targetOid to organization.queryPaymentTypeConfig, naming String as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "organization.queryPaymentTypeConfig" , clazz = String.class)
public class QueryPaymentTypeConfig implements TMSRequest{

    public String targetOid;
}
