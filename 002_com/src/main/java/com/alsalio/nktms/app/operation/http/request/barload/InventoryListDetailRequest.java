/*
 * Asks barcodeScan.queryInventoryCheck for the details of one check batch, filtered by status. The
 * same service also backs the scan-list comparison request.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventotyDetailInfo;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 刷新盘点批次的详情
 */
@TMSApi(service = "barcodeScan.queryInventoryCheck", clazz = InventotyDetailInfo.class)
public class InventoryListDetailRequest implements TMSRequest{
	
	public int status;
	public int batchId;
	
}
