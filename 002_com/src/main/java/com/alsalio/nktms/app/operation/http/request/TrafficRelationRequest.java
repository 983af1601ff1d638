/*
 * Request for trafficRelation.selectAll, whose list is read from service.list and mapped to
 * TrafficResponse; an unset station id holds 0.
 */
package com.alsalio.nktms.app.operation.http.request;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "trafficRelation.selectAll", clazz = TrafficResponse.class, items = "service.list")
public class TrafficRelationRequest implements TMSRequest {

    public int sourceStationId;

    public int targetStationId;

}
