/*
 * Request body for the order API's modify method, carrying the same order, fee and cargo parts as
 * a create request plus a modifyLog text; the reply maps to a Boolean.
 */
package com.alsalio.nktms.app.make.http.order;

import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.lib.xbase.entity.OrderModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(api = "order", clazz = Boolean.class, method = "modify")
public class OrderModifyRequest implements TMSRequest {

    public OrderModel order;
    public OrderFeeModel orderFee;
    public List<CargoModel> cargos;
    public String modifyLog;
}
