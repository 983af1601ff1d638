package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查单(运输)
 *
 */
@TMSApi(api = "inventory", method = "query_single_transit", clazz = InventoryOrderDetail.class, items = "api.list")
public class QuerySingleTransit implements TMSRequest {
    //运输时多扫过滤(3). 转换为一元时多扫过滤 (ORDER(2))
    public int transitFlg = 1;
    //单号规则
    public String number;
    //单号
    public String orderNumber;
}
