package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventotyDetailInfo;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 刷新盘点批次的详情
 */
@RequestSpec(path = "barcodeScan.queryInventoryCheck", response = InventotyDetailInfo.class)
public class InventoryListDetailRequest implements ParamRequest{
	
	/**
	 * Same path as QueryInventoryBarListRequest, which sends only batchId and reads a different
	 * response type.
	 */
	public int status;
	public int batchId;
	
}
