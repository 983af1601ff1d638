/*
 * Fetches the allot scan list for one batch from barcodeScan.queryAllot. The inventory scan-list
 * request extends this class to reuse batchId.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 拉取分拨扫描列表的请求参数
 */
@TMSApi(service = "barcodeScan.queryAllot", clazz = AllotListContinueEntity.class)
public class QueryAllotListRequest implements TMSRequest{
	
	public int batchId;
}
