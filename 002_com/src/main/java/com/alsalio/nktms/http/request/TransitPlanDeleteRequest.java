/*
 * Request body for transitPlan.deleteV2, passing a list of plan IDs, with the reply typed as
 * Integer.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "transitPlan.deleteV2", clazz = Integer.class)
public class TransitPlanDeleteRequest implements TMSRequest {
    public List<Integer> ids;  //中转计划ID
}
