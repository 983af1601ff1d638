/*
 * Sends only an order number to order_fee_change.editable; the annotation names Integer as the
 * class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 订单修改费用检测状态
 */
@TMSApi(service = "order_fee_change.editable", clazz = Integer.class)
public class MoneyAlterStatusRequest implements TMSRequest {

    public String orderNumber;

}
