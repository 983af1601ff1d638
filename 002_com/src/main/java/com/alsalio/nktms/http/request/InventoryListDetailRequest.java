/*
 * Sends a batch id and a status to barcodeScan.queryInventoryCheck and reads the result as a
 * QueryBarcodeLogResponse.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.QueryBarcodeLogResponse;

/**
 * 盘点列表详情
 */
@TMSApi(clazz = QueryBarcodeLogResponse.class, service = "barcodeScan.queryInventoryCheck")
public class InventoryListDetailRequest implements TMSRequest {
    public int            status;
    public int batchId;

}
