/*
 * Creates a customer from a name, phone, address and belongOid through customer.createByOpen, with
 * a Boolean declared result.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "customer.createByOpen",
        clazz = Boolean.class
)
public class SaveCustomer implements TMSRequest {
    public String name;
    public String phone;
    public int belongOid;
    public String address;
}
