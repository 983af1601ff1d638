/*
 * Paged query on "delivery.findDeliveryList", reading "items" as DeliveryModel, filtered by
 * driver, plate and a time range.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.DeliveryModel;

/**
 * 查询在途和未结束的订单
 */
@TMSApi(service = "delivery.findDeliveryList", clazz = DeliveryModel.class, items = "items")
public class DeliveryQueryRequest implements TMSRequest {
    /**
     * 司机的ID
     */
    public int driver1Id;

    /**
     * 车牌号
     */
    public String plateNum;

    /**
     * 返回页码
     */
    public Integer page;

    /**
     * 每页的条目数量
     */
    public Integer size;

    /**
     * Like page and size, these start as null; nothing here sets defaults.
     */
    public String startTime;
    public String endTime;
}
