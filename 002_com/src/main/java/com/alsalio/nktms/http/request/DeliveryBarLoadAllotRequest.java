/*
 * Lists inventory orders for delivery scanning via "inventory.queryByDepart", reading "items" as
 * InventoryOrderDetail, with an optional nextStation mode.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;

/**
 * 派送扫描订单列表的请求
 */
@TMSApi(service = "inventory.queryByDepart", clazz = InventoryOrderDetail.class, items = "items")
public class DeliveryBarLoadAllotRequest extends InventoryRequest {
    /**
     * Presets the inherited type to 1, as the deprecated variant does.
     */
    public DeliveryBarLoadAllotRequest(){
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
