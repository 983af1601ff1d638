package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 查库存
 */
@RequestSpec(method = "orderPickup.queryPickupInventory", responseClass = InventoryOrderDetail.class, listKey = "items")
public class PickupInventoryRequest implements ParamRequest {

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
