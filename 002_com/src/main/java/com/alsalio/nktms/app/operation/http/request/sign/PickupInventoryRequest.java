package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查库存
 */
@TMSApi(service = "orderPickup.queryPickupInventory", clazz = InventoryOrderDetail.class, items = "items")
public class PickupInventoryRequest implements TMSRequest {

    /**
     * 每页数量
     */
    public int size = 20;

    /**
     * 页码
     */
    public int page = 1;

    /**
     * 排序方向
     */
    public int orderDirection = 1;

    /**
     * 排序根据哪个字段  默认创建时间
     */
    public String orderColumn = "created";

}
