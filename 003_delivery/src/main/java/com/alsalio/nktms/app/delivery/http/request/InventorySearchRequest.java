/*
 * Inventory search by number or cargo number with no paging fields, paired with
 * InventoryOrderDetail in its annotation.
 */
package com.alsalio.nktms.app.delivery.http.request;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "inventory", clazz = InventoryOrderDetail.class, items = "api.list", method = "query_single_depart")
public class InventorySearchRequest implements TMSRequest {

    /**
     * 配载状态
     */
    public Integer deliveryFlg;

    /**
     * 调入运单类型
     */
    public Integer type;


    public String number;

    public String cargoNumber;

}
