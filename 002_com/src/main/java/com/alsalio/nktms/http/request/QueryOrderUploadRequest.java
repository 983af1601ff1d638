/*
 * Sends a number within a batchId to barcodeScan.queryOrderForUnload, naming
 * QueryOrderStatusEntity as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;

@TMSApi(service="barcodeScan.queryOrderForUnload",clazz= QueryOrderStatusEntity.class)
public class QueryOrderUploadRequest implements TMSRequest {

    public int batchId;
    public String number;

}
