package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.TruckRichResult;

/**
 * 配送车辆请求参数
 */
@TMSApi(service = "truck.getDeliveryTrucks", clazz = TruckRichResult.class, items = "items")
public class DeliveryTruckQueryRequest implements TMSRequest {

    /*默认：false*/
    public boolean disabled;
    /*车牌号*/
    public String plateNumber;
    /*司机电话*/
    public String dvr;

    /*用途类型 1 长途，2市内配送，3出租，4仓库配送，5接送货，6短驳，7城际*/
    public Integer transType;

}
