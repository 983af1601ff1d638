/*
 * Carries an order's changed values together with the change request model to the
 * order_fee_change.feeV2 service, whose annotation names Boolean as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderChangeReqModel;
import com.alsalio.nktms.http.response.OrderDetail;

/**
 * 费用申请修改
 */
@TMSApi(service = "order_fee_change.feeV2", clazz = Boolean.class)
public class MoneyAlterRequest implements TMSRequest {

    public OrderDetail changeValues;
    public OrderChangeReqModel changeReq;

}
