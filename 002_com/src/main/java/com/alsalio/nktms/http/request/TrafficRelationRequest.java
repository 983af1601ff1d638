/*
 * Request body for trafficRelation.selectAll, filtering by target and source station IDs, with
 * results read as TrafficResponse items under service.list.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.TrafficResponse;

@TMSApi(service = "trafficRelation.selectAll", clazz = TrafficResponse.class,items = "service.list")
public class TrafficRelationRequest implements TMSRequest {

    /**
     *  停靠站点ID
     */
    public   int targetStationId;

    /**
     *  下单站点ID
     */
    public   int sourceStationId;

}
