package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 单查在途签收
 */
@RequestSpec(method = "inventory.query_single_signoff", responseClass = InventoryOrderDetail.class, listKey = "service.list")
public class QuerySingleSignoff implements ParamRequest {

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
    public int deliveryFlg;

    /**
     * 是否在在途车货明细
     */
    public int transitFlg;
}
