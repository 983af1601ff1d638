/*
 * Requests intent order details by integer id through intent_order.queryForAccept, naming
 * NetorderDetailModel, the same class as the by-number lookup.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NetorderDetailModel;

/**
 * 获取接单详情
 */
@TMSApi(service = "intent_order.queryForAccept", clazz = NetorderDetailModel.class)
public class NetorderAcceptSearchRequest implements TMSRequest {

    public int id;
}
