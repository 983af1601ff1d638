package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.db.CustomerModel;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

/**
 * Fetches one customer through the customer api's getById, with CustomerModel as the result class.
 */
@TMSApi(api = "customer",
        clazz = CustomerModel.class, method = "getById")
public class CollectionTypeRequest implements TMSRequest {

    public int cid;
    public int id;

}
