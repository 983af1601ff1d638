package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.annotation.TMSApi;

/**
 * 查询盘点的扫描列表比对
 */
@TMSApi(service = "barcodeScan.queryInventoryCheck", clazz = AllotListContinueEntity.class)
public class QueryInventoryBarListRequest extends QueryAllotListRequest{
	
}
