/*
 * Pages through inventory orders via inventory.query, filtered by type and next station, with the
 * results listed under items.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询库存运单的请求参数
 */
@TMSApi(service = "inventory.query", clazz = InventoryOrderDetail.class, items = "items")
public class InventoryQueryRequest implements TMSRequest{
	
	public int type;
	/**
	 * Boxed, so the station can be left null, while type cannot.
	 */
	public Integer nextStation;
	
	public int page;
	public int size;
}
