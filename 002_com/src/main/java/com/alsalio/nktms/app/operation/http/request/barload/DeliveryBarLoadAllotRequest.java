package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.http.request.InventoryRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

/**
 * 扫描装车查询订单的请求
 */
@RequestSpec(path = "inventory.queryByDepart", response = InventoryOrderDetail.class, listKey = "items")
public class DeliveryBarLoadAllotRequest extends InventoryRequest {

	public Integer nextStation;

	public DeliveryBarLoadAllotRequest() {
		super();
		// Set after super() so this type of 1 replaces whatever the parent constructor assigns.
		this.type = 1;
	}

}
