/*
 * Paged query for abnormal_inventory.query with items read as InventoryOrderDetail; it holds only
 * page and size, both ints that read 0 until set.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;

/**
 * 无货差错记录
 */
@TMSApi(clazz = InventoryOrderDetail.class, service = "abnormal_inventory.query", items = "items")
public class InventoryQueryErrorRequest implements TMSRequest {
    public int page;
    public int size;
}
