/*
 * Request carrying one order number for the "order_fee_change.editable" service, whose declared
 * class is Integer.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "order_fee_change.editable", clazz = Integer.class)
public class MoneyAlterStatusRequest implements TMSRequest {


    public String orderNumber;

}
