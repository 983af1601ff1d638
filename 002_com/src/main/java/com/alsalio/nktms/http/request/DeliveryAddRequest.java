package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;

import java.util.List;

/**
 * 派送创建请求
 * 
 */
@TMSApi(service = "delivery.add", clazz = Boolean.class)
public class DeliveryAddRequest implements TMSRequest {
    /**
     * 待派送的订单
     */
    public List<DeliveryOrderInfo> orderInfos;

    /**
     * 派送车牌号
     */
    public String plateNum;

    /**
     * 第一个司机的id
     */
    public int driver1Id;

    /**
     * 第一个司机的电话
     */
    public String driver1Tel;

    /**
     * 运费
     */
    public int deliveryFee;

    /**
     * 车辆的ID
     */
    public int truckId;
}
