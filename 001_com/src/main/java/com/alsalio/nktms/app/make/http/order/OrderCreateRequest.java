/*
 * Request body for the order API's create method that bundles the order header, its cargo lines
 * and its fee record into one call; the reply maps to a String.
 */
package com.alsalio.nktms.app.make.http.order;

import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.lib.xbase.entity.OrderModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(api="order", method="create", clazz=String.class)
public class OrderCreateRequest implements TMSRequest {

    public OrderModel order;
    public List<CargoModel> cargos;
    public OrderFeeModel orderFee;
}
