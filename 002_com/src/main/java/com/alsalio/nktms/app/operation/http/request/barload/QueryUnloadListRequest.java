/*
 * Fetches the unload scan list for one batch from barcodeScan.queryUnload. Its result class is
 * shared with the allot list and inventory list requests.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 拉取扫描列表的请求参数
 */
@TMSApi(service = "barcodeScan.queryUnload", clazz = AllotListContinueEntity.class)
public class QueryUnloadListRequest implements TMSRequest{
	
	public int batchId;
}
