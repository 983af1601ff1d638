/*
 * Request body for transitPlan.create. It sends lists of depart and arrive stations plus a count,
 * and the created plans come back as TransitPlanModel items.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.TransitPlanModel;

import java.util.List;

@TMSApi(service = "transitPlan.create", clazz = TransitPlanModel.class,items = "service.list")
public class TransitPlanCreateRequest implements TMSRequest {
    public List<Integer> departStations;//发出站点
    public List<Integer> arriveStations;//到达站点
    /**
     * As an int, this is 0 unless the caller sets it.
     */
    public int planCount;//生成数量

}
