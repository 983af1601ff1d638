/*
 * Paged query for inventory.query with items read as InventoryOrderDetail, by type, page and size;
 * the Integer nextStation stays null when no station filter is set.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;

/**
 * 提货入库未操作
 */
@TMSApi(clazz = InventoryOrderDetail.class, service = "inventory.query", items = "items")
public class InventoryQueryRequest implements TMSRequest {
    public int type; //	0:长途    1:配送
    public int page;
    public int size;
    /*任务下一站过滤*/
    public Integer nextStation;
}
