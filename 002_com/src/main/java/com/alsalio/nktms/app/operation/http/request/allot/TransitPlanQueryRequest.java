/*
 * Queries transitPlan.queryPage with date, status and station-list filters, and maps the items to
 * TransitPlanModel.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "transitPlan.queryPage", clazz = TransitPlanModel.class, items = "items")
public class TransitPlanQueryRequest implements TMSRequest {

    public int page = 1;

    /**
     * With page 1 and size 999, one call asks for plans 1 to 999.
     */
    public int size = 999;

    public int dateType;

    public String planNum;

    public int usedStatus;

    public List<Integer> arriveStations;

    public List<Integer> departStations;

    public String beginDate;

    public String endDate;

}
