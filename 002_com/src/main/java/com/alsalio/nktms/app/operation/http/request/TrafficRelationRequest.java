package com.alsalio.nktms.app.operation.http.request;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(method = "trafficRelation.selectAll", resultType = TrafficResponse.class, resultPath = "service.list")
public class TrafficRelationRequest implements ParamRequest {

    /**
     * Callers fill only one of the two ids and the other stays 0. getTargets sets sourceStationId,
     * and getSources sets targetStationId.
     */
    public int sourceStationId;

    public int targetStationId;

}
