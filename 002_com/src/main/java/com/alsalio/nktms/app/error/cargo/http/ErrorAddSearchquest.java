/*
 * Holds the single order number sent to abnormal.isUploadAble, whose result class is OrderDetail.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "abnormal.isUploadAble", clazz = OrderDetail.class)
public class ErrorAddSearchquest implements TMSRequest {
    public String orderNumber;
}
