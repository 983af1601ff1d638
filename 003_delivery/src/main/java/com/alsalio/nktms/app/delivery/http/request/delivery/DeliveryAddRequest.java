package com.alsalio.nktms.app.delivery.http.request.delivery;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 派车单创建
 * delivery.add
 */
@TMSApi(api = "delivery", clazz = Boolean.class, method = "add")
public class DeliveryAddRequest implements TMSRequest {

    //卸货运单id
    public List<Integer> orderIds;
    //派车单费用
    public int deliveryFee;
    //司机id
    public int driver1Id;
    //车牌号
    public String plateNum;
    //车的ID
    public int truckId;
    //司机手机号
    public String driver1Tel;

}
