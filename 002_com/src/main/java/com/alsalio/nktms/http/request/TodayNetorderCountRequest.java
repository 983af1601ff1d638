/*
 * Field-less request for intent_order.statusStatistic, with the server reply typed as
 * NetorderCountModel.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NetorderCountModel;

@TMSApi(service = "intent_order.statusStatistic", clazz = NetorderCountModel.class)
public class TodayNetorderCountRequest implements TMSRequest {
}
