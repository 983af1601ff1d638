/*
 * Asks intent_order.queryDetailForNTMS for one intent order by intentId, naming NetorderModel, the
 * class the list query also names.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NetorderModel;

/**
 * 远程开单详情
 */
@TMSApi(clazz = NetorderModel.class, service = "intent_order.queryDetailForNTMS")
public class NetorderDetailRequest implements TMSRequest {
    public int intentId;
}
