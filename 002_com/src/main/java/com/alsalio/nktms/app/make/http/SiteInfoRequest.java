package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.traffic.TrafficTargetResponse;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

//	targetToken	String	目的地标识
@RequestSpec(
        api = "trafficTarget.selectAllByToken",
        response = TrafficTargetResponse.class
)
public class SiteInfoRequest implements ParamRequest {

    public String targetToken;

}
