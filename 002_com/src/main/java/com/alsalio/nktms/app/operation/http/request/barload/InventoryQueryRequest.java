package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 查询库存运单的请求参数
 */
@RequestSpec(path = "inventory.query", response = InventoryOrderDetail.class, listKey = "items")
public class InventoryQueryRequest implements ParamRequest{
	
	public int type;
	/**
	 * Integer, unlike the primitive fields, so it can stay null rather than being sent as 0.
	 */
	public Integer nextStation;
	
	public int page;
	public int size;
}
