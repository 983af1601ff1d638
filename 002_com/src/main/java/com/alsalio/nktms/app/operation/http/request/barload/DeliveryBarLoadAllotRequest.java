/*
 * Queries inventory orders by departure through inventory.queryByDepart, with the results listed
 * under items.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.http.request.InventoryRequest;
import com.alsalio.nktms.annotation.TMSApi;

/**
 * 扫描装车查询订单的请求
 */
@TMSApi(service = "inventory.queryByDepart", clazz = InventoryOrderDetail.class, items = "items")
public class DeliveryBarLoadAllotRequest extends InventoryRequest {

	/**
	 * Boxed, so it can stay null.
	 */
	public Integer nextStation;

	/**
	 * The parent constructor runs first, and then the inherited type is set to 1, which replaces
	 * whatever value the parent left.
	 */
	public DeliveryBarLoadAllotRequest() {
		super();
		this.type = 1;
	}

}
