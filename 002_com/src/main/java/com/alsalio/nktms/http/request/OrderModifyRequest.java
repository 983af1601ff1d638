/*
 * Carries the same order, fee and cargo fields as OrderCreateRequest plus a modifyLog string, sent
 * to order.modify with Boolean as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;

import java.util.List;

/**
 * 修改订单信息
 */
@TMSApi(clazz = Boolean.class, service = "order.modify")
public class OrderModifyRequest implements TMSRequest {
    public OrderModel order;
    public OrderFeeDto orderFee;
    public List<CargoModel> cargos;
    public String modifyLog;
}
