package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;

/**
 * 查询盘点的扫描列表比对
 */
@RequestSpec(path = "barcodeScan.queryInventoryCheck", response = AllotListContinueEntity.class)
public class QueryInventoryBarListRequest extends QueryAllotListRequest{
	
}
