/*
 * Sends a number with an int nextStation to barcodeScan.queryOrderForAllot, naming
 * QueryOrderStatusEntity, like the check and unload lookups.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;

@TMSApi(service = "barcodeScan.queryOrderForAllot", clazz = QueryOrderStatusEntity.class)
public class QueryOrderAllotRequest implements TMSRequest{

    public int nextStation;
    public String number;
}
