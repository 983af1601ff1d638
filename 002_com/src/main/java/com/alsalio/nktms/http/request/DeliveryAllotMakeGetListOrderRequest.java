/*
 * Deprecated order list query on "inventory.queryByDepart" that reads "items" as
 * InventoryOrderDetailOnlyId; DeliveryBarLoadAllotRequest calls the same service and gets full
 * details.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;

/**
 * 这个页面已经作废，请在设计中停止使用该请求
 * DeliveryBarLoadAllotRequest
 */
@TMSApi(service = "inventory.queryByDepart", clazz = InventoryOrderDetailOnlyId.class, items = "items")
@Deprecated
public class DeliveryAllotMakeGetListOrderRequest extends InventoryRequest {
    /**
     * Presets the inherited type to 1.
     */
    public DeliveryAllotMakeGetListOrderRequest(){
        type = 1;
    }
    /**
     * 配送方式
     * 0： 所有
     * 1: 整个城市配送
     * 2： 整个目的区域
     * 3： 目的 街道
     */
    public Integer nextStation;
}
