package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 拉取分拨扫描列表的请求参数
 */
@RequestSpec(path = "barcodeScan.queryAllot", response = AllotListContinueEntity.class)
public class QueryAllotListRequest implements ParamRequest{
	
	/**
	 * QueryInventoryBarListRequest inherits this batchId and only swaps the path to
	 * barcodeScan.queryInventoryCheck.
	 */
	public int batchId;
}
