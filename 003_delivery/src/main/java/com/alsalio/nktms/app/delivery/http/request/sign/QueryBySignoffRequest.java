package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 销货库存查询
 *
 */
@TMSApi(api = "inventory", method = "queryBySignoff", clazz = InventoryOrderDetail.class, items = "items")
public class QueryBySignoffRequest implements TMSRequest {

    //运输时多扫过滤(3). 转换为一元时多扫过滤 (ORDER(2))
    public int transitFlg;
    //送货时多扫过滤（1）, 送货时单扫过滤（2）
    public int deliveryFlg;
    //过滤只能看到报单的运单 1
    public int signoff = 1;
    //收货人手机号
    public String consigneePhone;
    //页 页大小
    public int size = 20;
    //页 页码
    public int page = 1;

}
