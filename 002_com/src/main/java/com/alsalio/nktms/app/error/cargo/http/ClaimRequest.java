package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

/**
 * Claims an unrelated item; orderId is an int while id is a long.
 */
@RequestSpec(api = "unrelated.claim", result = Boolean.class)
public class ClaimRequest implements ParamRequest {
    public int orderId;//订单ID
    public String claimDesc;//认领理由
    public long id;
    public String orderNum;

}
