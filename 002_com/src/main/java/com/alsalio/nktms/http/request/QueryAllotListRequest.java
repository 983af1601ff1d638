/*
 * Queries barcodeScan.queryAllot by batchId; QueryInventoryBarListRequest subclasses it to reuse
 * this field under another service name.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotListContinueEntity;

@TMSApi(service = "barcodeScan.queryAllot", clazz = AllotListContinueEntity.class)
public class QueryAllotListRequest implements TMSRequest {

    public int batchId;
}
