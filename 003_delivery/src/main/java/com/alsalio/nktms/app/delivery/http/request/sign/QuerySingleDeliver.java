package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查单(送货)
 *
 */
@TMSApi(api = "inventory", method = "query_single_deliver", clazz = InventoryOrderDetail.class, items = "api.list")
public class QuerySingleDeliver implements TMSRequest {
    //送货时多扫过滤（1）, 送货时单扫过滤（2）
    public int deliveryFlg = 1;
    //单号规则
    public String number;
    //单号
    public String orderNumber;
}
