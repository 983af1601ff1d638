/*
 * Sends only an order number to abnormal.isUploadAble and reads the result as an OrderDetail.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderDetail;

/**
 * 无货差错填写运单号查询
 */
@TMSApi(clazz = OrderDetail.class, service = "abnormal.isUploadAble")
public class ErrorAddSearchRequest implements TMSRequest {
    public String orderNumber;
}
