/*
 * Request body for transitPlan.queryOneByNum, fetching one TransitPlanModel by its plan number
 * string.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.TransitPlanModel;

@TMSApi(service = "transitPlan.queryOneByNum", clazz = TransitPlanModel.class)
public class TransitPlanQueryOneRequest implements TMSRequest {
    public String planNum;//中转计划编号
}
