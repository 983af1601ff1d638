package com.alsalio.nktms.app.delivery.http.request.delivery;

import com.alsalio.nktms.app.delivery.entity.DeliveryResponse;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 根据运单编号查询包含的卸货单
 * delivery.getByAllocNumber
 */
@TMSApi(api = "delivery", clazz = DeliveryResponse.class, method = "getByAllocNumber")
public class DeliveryModelRequest implements TMSRequest {

    //运单编号
    public String allotNum;

}
