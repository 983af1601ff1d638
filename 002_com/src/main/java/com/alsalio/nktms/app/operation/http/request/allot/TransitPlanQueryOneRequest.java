package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(method = "transitPlan.queryOneByNum", resultType = TransitPlanModel.class)
public class TransitPlanQueryOneRequest implements ParamRequest {

    /**
     * Fetches a single transit plan by its number. Unlike the page query, no result path is given.
     */
    public String planNum;
}
