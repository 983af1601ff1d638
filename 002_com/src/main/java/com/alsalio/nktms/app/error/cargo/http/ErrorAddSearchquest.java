package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

/**
 * The api name reads like a yes/no check, but the reply is parsed as an OrderDetail.
 */
@RequestSpec(api = "abnormal.isUploadAble", result = OrderDetail.class)
public class ErrorAddSearchquest implements ParamRequest {
    public String orderNumber;
}
