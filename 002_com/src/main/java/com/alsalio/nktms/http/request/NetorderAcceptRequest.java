/*
 * Bundles an order, its fee data and its cargo list with the intentId they answer, for
 * intent_order.accept; the same three parts appear in OrderCreateRequest, and String is the named
 * class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;

import java.util.List;

/**
 * 接受远程开单
 */
@TMSApi(service = "intent_order.accept", clazz = String.class)
public class NetorderAcceptRequest implements TMSRequest {

    public int intentId;
    public OrderModel order;
    public OrderFeeDto orderFee;
    public List<CargoModel> cargos;
}
