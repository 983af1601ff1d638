package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 拉取扫描列表的请求参数
 */
@RequestSpec(path = "barcodeScan.queryUnload", response = AllotListContinueEntity.class)
public class QueryUnloadListRequest implements ParamRequest{
	
	/**
	 * Same single field as QueryAllotListRequest, and only the request path differs.
	 */
	public int batchId;
}
