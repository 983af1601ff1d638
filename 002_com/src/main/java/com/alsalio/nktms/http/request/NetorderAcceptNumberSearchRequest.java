/*
 * Looks up an intent order by its number through intent_order.queryForAcceptByNumber, while
 * NetorderAcceptSearchRequest does the same lookup by integer id.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NetorderDetailModel;

/**
 * 获取接单详情
 */
@TMSApi(service = "intent_order.queryForAcceptByNumber", clazz = NetorderDetailModel.class)
public class NetorderAcceptNumberSearchRequest implements TMSRequest {

    public String intentNumber;
}
