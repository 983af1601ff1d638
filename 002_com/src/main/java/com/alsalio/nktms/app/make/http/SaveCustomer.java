package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "customer.createByOpen",
        response = Boolean.class
)
public class SaveCustomer implements ParamRequest {
    public String name;
    public String phone;
    public int belongOid;
    public String address;
}
