/*
 * Fetches a single TransitPlanModel from transitPlan.queryOneByNum by planNum, with no paging or
 * items path.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "transitPlan.queryOneByNum", clazz = TransitPlanModel.class)
public class TransitPlanQueryOneRequest implements TMSRequest {

    public String planNum;
}
