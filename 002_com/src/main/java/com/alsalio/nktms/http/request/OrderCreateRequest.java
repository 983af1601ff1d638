/*
 * Bundles an order, its fee data and its cargo list for order.create with String as the class;
 * NetorderAcceptRequest and OrderModifyRequest reuse the same three fields.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;

import java.util.List;

@TMSApi(clazz = String.class, service = "order.create")
public class OrderCreateRequest implements TMSRequest {

    public OrderModel order;
    public OrderFeeDto orderFee;
    public List<CargoModel> cargos;
}
