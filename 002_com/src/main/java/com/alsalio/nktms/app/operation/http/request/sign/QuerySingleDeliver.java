package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 待配送签收
 */
@TMSApi(service = "inventory.query_single_deliver", clazz = InventoryOrderDetail.class, items = "service.list")
public class QuerySingleDeliver implements TMSRequest {

    /**
     * 运单号/托运人手机号/提货码
     */
    public String number;

    /**
     * 运单号
     */
    public String orderNumber;

    /**
     * 是否在待配送车货明细
     */
    public int deliveryFlg = 1;
}
