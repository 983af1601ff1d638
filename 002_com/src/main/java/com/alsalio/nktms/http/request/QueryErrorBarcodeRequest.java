/*
 * Queries allot.query_scan_abnormal by batchId and type, naming QueryBarcodeLogResponse; batchId
 * is also the field the allot-list and unload requests carry.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.QueryBarcodeLogResponse;

@TMSApi(service="allot.query_scan_abnormal", clazz= QueryBarcodeLogResponse.class)
public class QueryErrorBarcodeRequest implements TMSRequest {

    public int batchId;
    public int type;
}
