/*
 * Request body for the customer API's getById call, carrying cid and id and expecting a
 * CustomerModel back.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "customer",
        clazz = CustomerModel.class, method = "getById")
public class CollectionTypeRequest implements TMSRequest {

    public int cid;
    public int id;

}
