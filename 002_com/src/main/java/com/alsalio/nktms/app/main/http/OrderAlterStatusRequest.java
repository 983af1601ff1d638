package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * Asks by order number, and the reply is parsed as an Integer.
 */
@RequestSpec(path = "order_change.editable", responseType = Integer.class)
public class OrderAlterStatusRequest implements ParamRequest {


    public String orderNumber;

}
