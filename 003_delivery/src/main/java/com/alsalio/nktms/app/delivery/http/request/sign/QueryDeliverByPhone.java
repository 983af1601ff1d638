/*
 * Paged request for the inventory queryByDeliver call, filtering by consignee phone, with
 * InventoryOrderDetail named as the result class and api.list as the list field.
 */
package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * Page and size are private with defaults of 1 and 60, and this class has no setter for them.
 */
@TMSApi(api = "inventory", items = "api.list", clazz = InventoryOrderDetail.class, method = "queryByDeliver")
public class QueryDeliverByPhone implements TMSRequest {
    //送货时多扫过滤（1）, 送货时单扫过滤（2）
    public int deliveryFlg = 1;
    //收货人手机号
    public String consigneePhone;
    //页码
    private int page = 1;
    //每页数量
    private int size = 60;
}
