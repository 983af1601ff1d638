/*
 * Pages through abnormal inventory orders via abnormal_inventory.query. It sends only page and
 * size, and the results are listed under items.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询库存异常运单
 */
@TMSApi(service = "abnormal_inventory.query", clazz = InventoryOrderDetail.class, items = "items")
public class InventoryQueryErrorRequest implements TMSRequest {

	public int page;
	public int size;

}
