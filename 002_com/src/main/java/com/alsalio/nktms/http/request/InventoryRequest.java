/*
 * Paged query for inventory.queryByDeliver with items read as OrderListDetail. All four fields are
 * Integer: page is preset to 1 and size to 20, and the two flags stay null until set.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderListDetail;

/**
 * 库存查询
 */
@TMSApi(clazz = OrderListDetail.class, service = "inventory.queryByDeliver", items = "items")
public class InventoryRequest implements TMSRequest {
    public Integer             deliveryFlg; //0(送货上门） 1（上门提货） 2 全部
    public Integer             type;//    0:到货   1:待配送
    public Integer page = 1;
    public Integer size = 20;
}
