/*
 * Checks editability by order number through order_change.editable, the order-level twin of the
 * fee check.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 订单修改检测状态
 */
@TMSApi(service="order_change.editable", clazz= Integer.class)
public class OrderAlterStatusRequest implements TMSRequest {

    public String orderNumber;
}
