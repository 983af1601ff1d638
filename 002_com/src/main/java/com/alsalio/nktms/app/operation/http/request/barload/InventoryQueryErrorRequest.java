package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 查询库存异常运单
 */
@RequestSpec(path = "abnormal_inventory.query", response = InventoryOrderDetail.class, listKey = "items")
public class InventoryQueryErrorRequest implements ParamRequest {

	/**
	 * Both paging values default to 0 if unset, and the list is read from items.
	 */
	public int page;
	public int size;

}
