/*
 * Paged query for inventory.queryByDeliver whose items map to InventoryOrderDetail; it starts at
 * page 1 with 20 rows, and type and deliveryFlg stay null until set.
 */
package com.alsalio.nktms.app.operation.http.request;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "inventory.queryByDeliver", clazz = InventoryOrderDetail.class, items = "items")
public class InventoryRequest implements TMSRequest {

    public Integer page = 1;

    public Integer size = 20;

    public Integer type;

    public Integer deliveryFlg;

}
