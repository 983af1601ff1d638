/*
 * Request body for customer.createByOpen, carrying belongOid plus a phone, name and address, with
 * the reply typed as Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "customer.createByOpen", clazz = Boolean.class)
public class SaveCustomer implements TMSRequest{

    public int belongOid;
    public String phone;
    public String name;
    public String address;
}
